/*
 * Shows a tabbed picker of plate provinces. onCreateView inflates the layout, binds views, asks
 * one TableProducer for four tables (all, A–H, I–P, Q–Z) and shows the first with its tab checked.
 * Each tab click empties the province panel and inserts its own table, so one table is shown at a
 * time. setTextView registers a callback on the same producer that writes the chosen province into
 * a caller's TextView, and it needs onCreateView to have run first.
 */
package cn.obnotra.iov.app.car;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.mitenix.peldeno3.R;

public class EditCarSelectPlateFragment extends Fragment{

	@InjectView(R.id.all)
	RadioButton allButton;

	private TableLayout tableLayout1;

	private TableLayout tableLayout2;

	private TableLayout tableLayout3;

	private TableLayout tableLayout4;

	@InjectView(R.id.province_panel)
	FrameLayout frameLayout;
	/**
	 * Created in onCreateView; setTextView dereferences it, so calling that earlier throws
	 * NullPointerException.
	 */
	private TableProducer mTableProducer;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout params are not resolved
		// against the container.
		View view = inflater.inflate(
				R.layout.edit_car_select_plate_fragment, null, false);
		ButterKnife.inject(this, view);
		mTableProducer = new TableProducer();
		tableLayout1 = mTableProducer.MakeOneTable(getActivity(), TableType.ALL);
		tableLayout2 = mTableProducer.MakeOneTable(getActivity(), TableType.AToH);
		tableLayout3 = mTableProducer.MakeOneTable(getActivity(), TableType.IToP);
		tableLayout4 = mTableProducer.MakeOneTable(getActivity(), TableType.QToZ);
		// Checking the all tab matches the table added on the next line, so tab state and shown
		// table agree on first display.
		allButton.setChecked(true);
		frameLayout.addView(tableLayout1);
		return view;
	}

	@OnClick(R.id.all)
	void showAll(){
		// Clearing first matters: addView on a view that still has a parent throws
		// IllegalStateException, so without it a second click on the same tab would crash.
		frameLayout.removeAllViews();
		frameLayout.addView(tableLayout1);
	}

	@OnClick(R.id.a_h)
	void showaToh(){
		frameLayout.removeAllViews();
		frameLayout.addView(tableLayout2);
	}

	@OnClick(R.id.i_p)
	void showiTop(){
		frameLayout.removeAllViews();
		frameLayout.addView(tableLayout3);
	}

	@OnClick(R.id.q_z)
	void showqToz(){
		frameLayout.removeAllViews();
		frameLayout.addView(tableLayout4);
	}

	/**
	 * The TextView is captured by the callback, so later province picks keep writing into it until
	 * another call replaces the callback.
	 */
	public void setTextView( final TextView editPlateNum){

		TableProducer.TableCallback tableCallback1 = new TableProducer.TableCallback() {

			@Override
			public void setPlateProvince(String plateNum) {
				editPlateNum.setText(plateNum);
			}
		};

		mTableProducer.setCallBack(tableCallback1);
	}
}
