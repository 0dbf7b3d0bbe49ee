/*
 * A MessageDialog whose body is a message line plus a hint line. The body is inflated from its own
 * layout during the base constructor. The setters then fill and style the two text views.
 */
package com.wm.period.tracker.daily.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;

public class TextMessageDialog extends MessageDialog {
    public TextView messageView;
    public TextView hintView;
    public ViewGroup contentView;

    public TextMessageDialog(Activity activity) {
        super(activity);
    }

    /**
     * This is called from the MessageDialog constructor. The fields assigned here have no
     * initializers, so they keep these values after this class's constructor runs.
     */
    @Override
    public void inflateContent(RelativeLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Because attachToRoot is true, inflate returns the parent RelativeLayout, so contentView
        // is that parent rather than the layout's own root.
        contentView = (ViewGroup) inflater.inflate(R.layout.dialog_message_text_content, parent, true);
        messageView = contentView.findViewById(R.id.message);
        hintView = contentView.findViewById(R.id.hint);
    }

    @Override
    public void setupContent() {

    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setHintSize(int unit, float size) {
        hintView.setTextSize(unit, size);
    }

    public void setHintColor(int resId) {
        hintView.setTextColor(resId);
    }

    /**
     * The hint is resolved through the owning activity's strings.
     */
    public void setHint(int hintId) {
        hintView.setText(getString(hintId));
    }
}
