/*
 * Binds a sent public-service authorization request. It shows the instruct text, loads the image
 * from the message's local file path, and makes a tap open the authorization detail screen with
 * the parsed authdata serialized to a JSON string.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.peldeno3.R;

import java.io.File;

public class VHForSendPublicServiceAuth extends VHForBaseSend {

    private TextView mText;
    private ImageView chatImg;

    public VHForSendPublicServiceAuth(View rootView, Context context) {
        super(rootView, context);
        mText = (TextView) rootView.findViewById(R.id.right_text);
        chatImg = (ImageView) rootView.findViewById(R.id.chat_img);

    }

    @Override
    public void bindData(final Message message, boolean hideDate) {
        super.bindData(message, hideDate);
        mText.setText(MessageBody.getInstructText(message.msgBody));
        // msgExtraLocalUri is treated as a plain file path and wrapped into a file Uri for the
        // ImageView.
        Uri uri = Uri.fromFile(new File(message.msgExtraLocalUri));
        chatImg.setImageURI(uri);
        // The body is parsed once per bind and captured by the listener, so a tap does not
        // re-parse the message.
        final MessageBody.InstructPublicRequestService bodyObj = MessageBody.InstructPublicRequestService.parse(message.msgBody);
        chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless cnt and its authdata are present.
                if (bodyObj.cnt != null&&bodyObj.cnt.authdata!= null){
                    // The cast requires mContext to be a BaseActivity.
                    ActivityNav.publicAccount().startAuthorizationDetailActivity(mContext,bodyObj.cnt.authdata.toJsonString(),((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }

}
