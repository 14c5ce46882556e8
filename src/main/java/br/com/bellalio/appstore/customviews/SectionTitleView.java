package br.com.bellalio.appstore.customviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.bellalio.appstore.R;

/**
 * Holder for a section title row (layout appstore_section_title): a title text and an action
 * button beside it. It wraps a row that is already inflated, either the given view itself or the
 * row with the given id inside it.
 */
public class SectionTitleView {

    public final TextView textTitle;

    public final TextView button;

    /**
     * @param view the inflated section title row
     */
    public SectionTitleView(Context context, View view) {
        this.textTitle = (TextView) view.findViewById(R.id.appstore_section_title_textTitle);
        this.button = (TextView) view.findViewById(R.id.appstore_section_title_button);
    }

    /**
     * @param root a screen's view holding the section title row
     * @param sectionId the id of that row (an included appstore_section_title)
     */
    public SectionTitleView(Context context, View root, int sectionId) {
        this(context, root.findViewById(sectionId));
    }

    public void setTitleText(String title) {
        textTitle.setText(title);
    }

    public void setTitleText(int titleResId) {
        textTitle.setText(titleResId);
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }
}
