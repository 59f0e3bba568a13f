/*
 * Values that segment rules need about the device and user: platform, app version, language,
 * region, a user number, a context and a list of launched versions, plus the upper provider
 * inherited from ModuleDependencies.
 */
package com.dradario.custoppromos.segments;

import android.content.Context;

import com.dradario.custoppromos.ConfigManager$PlatformType;
import com.dradario.custoppromos.di.ModuleDependencies;
import com.dradario.custoppromos.segments.conditions.version.Version;

import java.util.List;

public interface SegmentDependencies extends ModuleDependencies {

	ConfigManager$PlatformType getPlatform();

	Version getVersion();

	String getLanguage();

	String getRegion();

	int getUserNumber();

	Context getContext();

	List<Version> getLaunchedVersions();
}
