/*
 * Looks up the picker's views in the given source and wires them to AlbumPickerActivity. The grid,
 * the submit button, the preview text and the left header are stored in fields. Clicks on submit,
 * preview, the left header and the right header call submitPic, clickPreview, clickLeftBtn and
 * clickCancel. All four views are fetched with findRequiredView, whose description names the field
 * and method for its error message. reset clears the four stored fields but leaves the listeners
 * in place.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AlbumPickerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.albumpicker.AlbumPickerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_pic_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.id_submit, "field 'mSubmitTV' and method 'submitPic'");
    target.mSubmitTV = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submitPic();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_preview_pic, "field 'mPreviewTV' and method 'clickPreview'");
    target.mPreviewTV = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickPreview();
        }
      });
    view = finder.findRequiredView(source, R.id.header_left_title, "field 'mHeadLeftView' and method 'clickLeftBtn'");
    target.mHeadLeftView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickLeftBtn();
        }
      });
    // The right header only gets a click handler; no field is stored for it.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'clickCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickCancel();
        }
      });
  }
  public static void reset(cn.obnotra.iov.app.albumpicker.AlbumPickerActivity target) {
    target.mRecyclerView = null;
    target.mSubmitTV = null;
    target.mPreviewTV = null;
    target.mHeadLeftView = null;
  }
}
