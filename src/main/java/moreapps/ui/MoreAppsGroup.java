package moreapps.ui;

import com.dradario.moreapps.model.entity.AppModel;

import java.util.List;

/**
 * The apps the More Apps screen lists.
 */
public interface MoreAppsGroup {

    List<AppModel> getApps();

    /**
     * Null when there is no app at that index.
     */
    AppModel getApp(int index);

    void reload();

    String getTitle();
}
