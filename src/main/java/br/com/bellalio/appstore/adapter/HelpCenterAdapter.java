/*
 * Shows a list of help-center entries, each row an upper-cased title plus an optional extra line
 * that is hidden when absent. The caller picks which TextView ids inside the row layout hold the
 * title and the extra text, and rows are recycled through a ViewHolder tag.
 */
package br.com.bellalio.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.prinevo.utils.VersionUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.HelpCenterItemBean;

import java.util.List;

public class HelpCenterAdapter extends ArrayAdapter<HelpCenterItemBean> {

	/**
	 * getView reads items from this list, not from the adapter's own copy filled in the
	 * constructor, so positions match only while the two hold the same entries.
	 */
	private List<HelpCenterItemBean> listHelpCenterItems;

	private LayoutInflater layoutInflater;

    private int mTextTitleId = 0;

	private int mTextExtraId = 0;

	public HelpCenterAdapter(List<HelpCenterItemBean> listHelpCenterItems, int textTitle, int textExtra) {
		// Resource id 0 is passed because getView inflates every row itself.
		super(AppStoreApplication.getInstance(), 0);
		this.listHelpCenterItems = listHelpCenterItems;
		this.mTextTitleId = textTitle;
		this.mTextExtraId = textExtra;
		this.layoutInflater = (LayoutInflater) AppStoreApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ArrayAdapter.addAll exists only from API 11; older versions add items one at a time.
        if (!VersionUtil.isAndroid_2()) {
            addAll(this.listHelpCenterItems);
        } else {
            // Fix for phones with api lower than 11
            for (int i = 0; i < this.listHelpCenterItems.size(); i++) {
                add(this.listHelpCenterItems.get(i));
            }
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.appstore_comp_helpcenterlist_item, null);
			holder = new ViewHolder();
			holder.textTitle = (TextView) convertView.findViewById(mTextTitleId);
			holder.textExtra = (TextView) convertView.findViewById(mTextExtraId);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// toUpperCase uses the device's default locale, so results can differ by language setting.
		holder.textTitle.setText(listHelpCenterItems.get(position).textTitle.toUpperCase());

		//se o texto extra for diferente de nulo, então será setado
		if(listHelpCenterItems.get(position).textExtra != null) {
			// A recycled row may have hidden the extra text, so it is shown again here.
			holder.textExtra.setVisibility(View.VISIBLE);
			holder.textExtra.setText(listHelpCenterItems.get(position).textExtra);
		} else {
			holder.textExtra.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	/**
	 * Cria uma otimização para o scroll do grid
	 */
	static class ViewHolder {
		TextView textExtra;
		TextView textTitle;
	}

}
