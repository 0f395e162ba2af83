/*
 * Builds TableLayout grids of province abbreviation buttons for choosing a plate prefix.
 * MakeOneTable picks one of four fixed lists by TableType, and addTableRow splits it into rows of
 * nine cells, adding a two-column special-plate cell after the ALL and QToZ lists. Tapping a cell
 * passes its text, or SPECIAL_PLATE's value for the special cell, to the TableCallback, then
 * dismisses the dialog and unchecks the checkbox. setCheckBox must therefore be called before the
 * first tap; the callback and dialog are optional.
 */
package cn.obnotra.iov.app.car;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.Arrays;
import java.util.List;

public class TableProducer {

	/**
	 * Same text that the special cell reports through setPlateProvince.
	 */
	public static String SPECIAL_PLATE = "特";
	private static String special = "特殊车牌";

	private static String[] provNameListAll = new String[] { "川", "鄂", "甘", "赣",
			"贵", "桂", "黑", "沪", "吉", "冀", "津", "晋", "京", "辽", "鲁", "蒙", "闽",
			"宁", "青", "琼", "陕", "苏", "皖", "湘", "新", "渝", "豫", "粤", "云",
			"浙", "藏"};

	private static String[] nameListAToH = new String[] { "川", "鄂", "赣", "桂", "贵",
			"甘", "沪", "黑" };
	private static String[] nameListToP = new String[] { "京", "津", "冀", "晋", "吉",
			"苏", "辽", "鲁", "蒙", "闽", "宁" };
	private static String[] nameListQToZ = new String[] { "琼", "青", "陕", "皖", "湘",
			"新", "渝", "豫", "粤", "云", "浙", "藏" };

	/**
	 * Cells per row; addTableRow divides each list by it.
	 */
	private static int COLUMN = 9;
	private TableCallback callBack;
	CheckBox mCheckBox;
	EditCarSelectPlateDialog mDialog;

	public interface TableCallback {
		public void setPlateProvince(String planeProvince);
	}

	public void setCallBack(TableCallback callBack) {
		this.callBack = callBack;
	}

	public void setDialog(EditCarSelectPlateDialog mDialog) {
		this.mDialog = mDialog;
	}

	public void setCheckBox(CheckBox checkBoxket2) {
		this.mCheckBox = checkBoxket2;
	}

	public TableLayout MakeOneTable(Activity activity, TableType type) {
		TableLayout tableLayout = new TableLayout(activity);
		// Every column stretches and shrinks, so the cells fill the full width.
		tableLayout.setStretchAllColumns(true);
		tableLayout.setShrinkAllColumns(true);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MP, WC);
		tableLayout.setLayoutParams(params);

		switch (type) {
		case ALL:
			addTableRow(tableLayout, provNameListAll);
			break;
		case AToH:
			addTableRow(tableLayout, nameListAToH);
			break;
		case IToP:
			addTableRow(tableLayout, nameListToP);
			break;
		case QToZ:
			addTableRow(tableLayout, nameListQToZ);
			break;
		}
		return tableLayout;
	}


	public void addTableRow(TableLayout tableLayout, String[] allProName) {

		if (tableLayout == null) {
			return;
		}
		
		Context context = tableLayout.getContext();

		int column = COLUMN;	// 列数

		List<String> nameList = Arrays.asList(allProName);

		int size = nameList.size();

		// Example: the full list has 31 names, giving 3 rows of nine and a last row of 4 plus the
		// special cell. QToZ's 12 give one full row and a row of 3 plus special, and AToH's 8 fit
		// in a single last row.
		int j = size / column;
		int k = size % column;	// 若有余数，则再添加一行
		List<String> actualNameList;
		for (int i = 0; i < j; i++) {
			TableRow row = new TableRow(context);
			actualNameList = nameList.subList(column * i, (i + 1) * column);
			addItemsToTableRow(context, row, actualNameList);
			tableLayout.addView(row, new TableLayout.LayoutParams(MP, WC));
		}

		if (k != 0) {
			TableRow lastRow = new TableRow(context);
			actualNameList = nameList.subList(column * j, size);
			addItemsToTableRow(context,lastRow, actualNameList);
			// The special cell is chosen by list length, so any list of 31 or 12 names gets it,
			// and only when a partial last row exists.
			if ((size == provNameListAll.length)||(size == nameListQToZ.length)) {
				addItemsToTableRow(context, lastRow, special);
			}
			tableLayout.addView(lastRow, new TableLayout.LayoutParams(MP, WC));
		}
	}


	
	/**
	 * Each name gets its own inflated cell, whose click handler captures that name.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void addItemsToTableRow(Context context, TableRow row,
			List<String> actualNameList) {

		if (row == null) {
			return;
		}

		int size = actualNameList.size();

		for (int i = 0; i < size; i++) {
			View view = View.inflate(context, R.layout.plate_select_item,null);
			TextView textView = (TextView) view.findViewById(R.id.province_name);
			final String string = actualNameList.get(i);
			textView.setText(actualNameList.get(i));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callBack != null) {
						callBack.setPlateProvince(string);
					}
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mCheckBox.setChecked(false);
				}
			});
			row.addView(view);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void addItemsToTableRow(Context context, TableRow row, String string) {

		if (row == null) {
			return;
		}

		View view = View.inflate(context, R.layout.plate_select_item,null);
		TextView textView = (TextView) view.findViewById(R.id.province_name);
		textView.setText(string);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.setPlateProvince("特");
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
				mCheckBox.setChecked(false);
			}
		});
		TableRow.LayoutParams tlp = new TableRow.LayoutParams();
		// The special cell spans two columns, so with four names before it the last row of the
		// full list fills six of nine.
		tlp.span = 2;
		row.addView(view,tlp);
	}


	private static final int MP =  ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WC =  ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Arrays.toString yields the full list as one bracketed, comma-separated string, without the
	 * special label.
	 */
	public static String getCarNumCityStr() {
		return Arrays.toString(provNameListAll);
	}
}
