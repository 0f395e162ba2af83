/*
 * A RelativeLayout form of the province picker that can be placed in a layout or built in code.
 * Both constructors inflate the same layout, inject views into this object, build four tables from
 * one TableProducer and add the inflated layout as a child. Tab clicks swap which table sits in
 * the province panel. setTextView, setDialog and setCheckBox pass a result callback, a dialog and
 * a check box to the shared producer, and they work any time after construction because initView
 * runs inside the constructor.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.mitenix.peldeno3.R;

public class EditCarSelectPlateView extends RelativeLayout{

	@InjectView(R.id.all)
	RadioButton allButton;

	TableLayout tableLayout1;

	TableLayout tableLayout2;

	TableLayout tableLayout3;

	TableLayout tableLayout4;

	@InjectView(R.id.province_panel)
	FrameLayout frameLayout;

	TableProducer mTableProducer;
	
	/**
	 * Kept only so initView can cast it to Activity; a context that is not an Activity makes that
	 * cast throw ClassCastException.
	 */
	private Context mContext;
	public EditCarSelectPlateView(Context context) {
		super(context);
		
		mContext = context;
		// The layout is inflated without a parent and added by addView afterwards, so its content
		// sits one level below this RelativeLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.edit_car_select_plate_fragment, null);
		// Views are looked up in the inflated view, not in this, because the layout is not yet a
		// child when injection runs.
		ButterKnife.inject(this, view);
		initView();
		addView(view);
	}

	public EditCarSelectPlateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.edit_car_select_plate_fragment, null);
		ButterKnife.inject(this, view);
		initView();
		addView(view);
	}

	/**
	 * Must run after injection, since it reads allButton and frameLayout; each table is built once
	 * here and reused by every tab click.
	 */
	private void initView(){
		mTableProducer = new TableProducer();
		tableLayout1 = mTableProducer.MakeOneTable((Activity) mContext, TableType.ALL);
		tableLayout2 = mTableProducer.MakeOneTable((Activity) mContext, TableType.AToH);
		tableLayout3 = mTableProducer.MakeOneTable((Activity) mContext, TableType.IToP);
		tableLayout4 = mTableProducer.MakeOneTable((Activity) mContext, TableType.QToZ);
		allButton.setChecked(true);
		frameLayout.addView(tableLayout1);
	}
	@OnClick(R.id.all)
	void showAll(){
		// Removing the current table first avoids IllegalStateException from adding a view that
		// already has a parent, which would happen when a tab is clicked twice.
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
	 * The TextView is held by the callback, so each later province choice updates that TextView
	 * until the callback is replaced.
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
	
	
	/**
	 * The dialog is handed straight to the producer; this view keeps no reference of its own.
	 */
	public void setDialog(EditCarSelectPlateDialog dialog){
		mTableProducer.setDialog(dialog);
	}

	/**
	 * Like setDialog, this only forwards to the producer and stores nothing locally.
	 */
	public void setCheckBox(CheckBox checkBox){
		mTableProducer.setCheckBox(checkBox);
	}
}
