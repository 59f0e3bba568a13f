/*
 * Builds a help page from two resource ids passed in its arguments and shows them as the title
 * text and the image.
 */
package com.dradario.guitar.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradario.guitar.R;

/**
 * A page of the help walkthrough: a title over a picture.
 */
public class HelpPageFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_IMAGE = "image";

    /**
     * The ids go into the arguments Bundle rather than into fields, so a fragment that the system
     * re-creates still finds them in onCreateView.
     */
    public static HelpPageFragment newInstance(int titleRes, int imageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_IMAGE, imageRes);
        HelpPageFragment fragment = new HelpPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_help_page, container, false);
        ((TextView) view.findViewById(R.id.help_title)).setText(getArguments().getInt(ARG_TITLE));
        ((ImageView) view.findViewById(R.id.help_image)).setImageResource(getArguments().getInt(ARG_IMAGE));
        return view;
    }
}
