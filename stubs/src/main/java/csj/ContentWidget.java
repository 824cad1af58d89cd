/*
 * Stand-in for a widget of the CSJ content SDK (short video, short drama, story), an ad and content
 * service that is not rebuilt here: its view is a text naming the widget and its settings.
 */
package csj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ContentWidget extends Fragment {

    public static ContentWidget of(String widget, int defaultUnlock, int lockSet) {
        return of(widget + ": defaultUnlock " + defaultUnlock + ", lockSet " + lockSet);
    }

    public static ContentWidget of(String text) {
        ContentWidget fragment = new ContentWidget();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(requireArguments().getString("text"));
        return view;
    }
}
