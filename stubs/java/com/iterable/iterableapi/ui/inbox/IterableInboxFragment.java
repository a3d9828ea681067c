// Stand-in for Iterable's inbox fragment (com.iterable:iterableapi-ui, not served here): lists the inbox messages the
// in-app manager holds, newest first, each message's content as text.
package com.iterable.iterableapi.ui.inbox;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iterable.iterableapi.IterableApi;
import com.iterable.iterableapi.IterableInAppMessage;

import java.util.List;

public class IterableInboxFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The manager holds the messages in the order they arrived.
        List<IterableInAppMessage> messages = IterableApi.getInstance().getInAppManager().getInboxMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            TextView text = new TextView(inflater.getContext());
            text.setText(Html.fromHtml(messages.get(i).getContent().html, Html.FROM_HTML_MODE_LEGACY));
            list.addView(text);
        }
        return list;
    }
}
