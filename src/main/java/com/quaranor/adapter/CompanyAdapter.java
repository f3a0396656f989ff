/*
 * Fills a grid in which each row shows two companies, taken from a list of Pair objects, each with
 * a logo. getView inflates a row once, caches its views in a CompanyHolder and attaches one left
 * and one right click listener to that row. Those listeners read the position from the cell's tag,
 * look up the Pair again and call openCompanyDesc. A Pair with no second company leaves the right
 * cell invisible and disabled.
 */
package com.quaranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.a.b.d;
import com.quaranor.data.Company;
import com.quaranor.data.Pair;
import com.quaranor.job1001.JobCompanyDescActivity;
import com.quaranor.job1001.R;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the click listeners can turn a tapped position back into its Pair.
	 */
	ArrayList companies;
	private d imageLoader;
	private Context context;
	private int columns = 0;
	private int spacing = 0;

	public CompanyAdapter(Context context, ArrayList companies, int columns, int spacing) {
		this.context = context;
		this.companies = companies;
		imageLoader = d.a(context);
		this.columns = columns;
		this.spacing = spacing;
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyHolder holder;

		if (convertView == null) {
			holder = new CompanyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.famous_company_gride_item, null);

			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.relative2);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.leftImageView);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImageView);
			// The right cell's original background is saved once, when the row is inflated. The
			// empty-second case replaces it, and a later bind with two companies must put it back.
			holder.rightBackground = holder.rightLayout.getBackground();

			// Listeners are created only for newly inflated rows and hold no position of their
			// own. A recycled row still opens the right company because each bind refreshes the
			// cells' tags.
			holder.leftLayout.setOnClickListener(new CompanyLeftClickListener(this));
			holder.rightLayout.setOnClickListener(new CompanyRightClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (CompanyHolder) convertView.getTag();
		}

		Pair source = (Pair) companies.get(position);
		Company first = source.getFirst();
		// Passes this adapter, the left image view, the first company's logo URL and the
		// company_default drawable to the a method of the d instance.
		imageLoader.a(this, holder.leftImage, first.getLogoUrl(), R.drawable.company_default);
		// This Integer position is what the left listener unboxes on a click.
		holder.leftLayout.setTag(position);
		if (source.getSecond() == null) {
			holder.rightLayout.setVisibility(View.INVISIBLE);
			holder.rightLayout.setEnabled(false);
			holder.rightLayout.setBackgroundResource(R.drawable.transnate);
		} else {
			// A recycled view may arrive hidden and disabled. Visibility, enabled state and
			// background are restored here.
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setEnabled(true);
			holder.rightLayout.setBackgroundDrawable(holder.rightBackground);
			Company second = source.getSecond();
			imageLoader.a(this, holder.rightImage,second.getLogoUrl(), R.drawable.company_default);
			holder.rightLayout.setTag(position);
		}
		return convertView;
	}

	/**
	 * Starts JobCompanyDescActivity from the adapter's context with the given id and name as the
	 * "companyId" and "companyName" extras. Both click listeners call it.
	 */
	public void openCompanyDesc(String id, String name) {
		Intent intent = new Intent(context, JobCompanyDescActivity.class);
		intent.putExtra("companyId", id);
		intent.putExtra("companyName", name);
		context.startActivity(intent);
	}

	class CompanyHolder {
		RelativeLayout leftLayout;
		RelativeLayout rightLayout;
		ImageView leftImage;
		ImageView rightImage;
		Drawable rightBackground;
	}
}
