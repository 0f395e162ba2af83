/*
 * Pages through a list of image messages with one fragment per message. Each PhotoViewFragment
 * receives only the message id and chat type in its arguments, fetches the message again from the
 * GROUP or PUBLIC_HELPER store, decodes its local image file and shows the photo, a loading view
 * or a failure view. From onCreateView to onDestroyView a fragment is registered on the global
 * event bus and redraws when a change event names its message. From onResume to onPause it is a
 * screen listener of the hosting IPhotoViewActivity, which asks it whether a horizontal drag
 * belongs to the photo and tells it to reset zoom when it is not the current page.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.photogallery.BasePhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/**
 * The message list is held by reference and read by position; page count follows its size.
 */
public final class ViewChatPhotosPagerAdapter extends BasePhotoPagerAdapter {

    private ArrayList<Message> mMessages;
    private ChatType mChatType;

    public ViewChatPhotosPagerAdapter(FragmentManager fm, ArrayList<Message> messages, ChatType chatType) {
        super(fm);
        mMessages = messages;
        mChatType = chatType;
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null entry becomes an empty message id, so the fragment still gets created.
        Message message = getItemData(position);
        return PhotoViewFragment.newInstance(message == null ? "" :message.msgId, mChatType);
    }

    /**
     * position must lie in 0..getCount()-1; ArrayList.get throws outside that range.
     */
    public Message getItemData(int position) {
        return mMessages == null ? null : mMessages.get(position);
    }

    public static final class PhotoViewFragment extends Fragment implements IPhotoViewActivity.OnScreenListener {

        private static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";
        private static final String ARG_CHAT_TYPE = "ARG_CHAT_TYPE";

        private ChatType mChatType;
        private String mMessageId;

        @InjectView(R.id.fail_view)
        View mFailView;

        @InjectView(R.id.loading)
        View mLoadingView;

        @InjectView(R.id.photo_view)
        PhotoView mPhotoView;

        @InjectView(R.id.click_mask_view)
        View mClickMaskView;

        private boolean mIsPhotoShowed;

        /**
         * Id and type travel in the arguments bundle so they are available again when Android
         * recreates the fragment.
         */
        public static PhotoViewFragment newInstance(String messageId, ChatType chatType) {
            PhotoViewFragment fragment = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE_ID, messageId);
            args.putSerializable(ARG_CHAT_TYPE, chatType);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Without arguments both fields stay null, and refreshViews shows the failure view.
            mMessageId = getArguments() != null ? getArguments().getString(ARG_MESSAGE_ID) : null;
            mChatType = getArguments() != null ? (ChatType) getArguments().getSerializable(ARG_CHAT_TYPE) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
            ButterKnife.inject(this, rootView);

            // Each new view starts unshown so refreshViews binds the image again.
            mIsPhotoShowed = false;

            mPhotoView.enableImageTransforms(true);
            // Photo and mask taps are both forwarded to the activity, which closes the viewer.
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });

            refreshViews();

            // Registered here and unregistered in onDestroyView, so change events arrive only
            // while the view exists.
            EventBusManager.global().register(this);


            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();

            ((IPhotoViewActivity) getActivity()).addScreenListener(this);

            // Retries display on every resume in case the image was not ready when the view was
            // created.
            refreshViews();
        }

        @Override
        public void onPause() {
            super.onPause();

            ((IPhotoViewActivity) getActivity()).removeScreenListener(this);
        }

        /**
         * The photo view is cleared and nulled before the base call; the listener methods check
         * for null and skip work afterwards.
         */
        @Override
        public void onDestroyView() {
            if (mPhotoView != null) {
                mPhotoView.clear();
                mPhotoView = null;
            }

            super.onDestroyView();

            EventBusManager.global().unregister(this);
        }

        /**
         * Does nothing once a photo has been bound. Otherwise it looks the message up by id in the
         * store chosen by chat type; an unknown message shows the failure view. A readable local
         * image is decoded and bound; if no bitmap results, a status of "4" shows the loading view
         * and any other status the failure view.
         */
        private void refreshViews() {
            if (!mIsPhotoShowed) {
                Message message = null;

                if (mMessageId != null && mChatType != null) {
                    AppHelper appHelper = AppHelper.getInstance();
                    String userId = appHelper.getUserId();

                    switch (mChatType) {
                        case GROUP:
                            message = appHelper.getMessageData().getMessage(userId, mMessageId);
                            break;
                        case PUBLIC_HELPER:
                            message = appHelper.getPublicHelperMessageData()
                                    .getMessage(userId, mMessageId);
                            break;
                    }
                }

                if (message == null) {
                    showFailView();
                } else {
                    if (MessageUtils.checkImageMessageCanViewImage(message)) {
                        String mFilePath = message.msgExtraLocalUri;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                            // decodeFile yields null for an unreadable file; the flag then stays
                            // false and the status check below decides the view.
                            if (bitmap != null) {
                                mPhotoView.bindPhoto(bitmap);
                                mPhotoView.setVisibility(View.VISIBLE);
                                mIsPhotoShowed = true;
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!mIsPhotoShowed) {
                        if ("4".equals(message.msgExtraStatus)) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            // The click mask stays visible in both loading and failure states so a
                            // tap still reaches the activity.
                            mClickMaskView.setVisibility(View.VISIBLE);
                            mFailView.setVisibility(View.GONE);
                            mPhotoView.setVisibility(View.GONE);
                        } else {
                            showFailView();
                        }
                    }
                }
            }
        }

        private void showFailView() {
            mFailView.setVisibility(View.VISIBLE);
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.GONE);
        }

        public void onEventMainThread(MessageChangeEvent event) {
            onMessageChange(event.getMessage());
        }

        public void onEventMainThread(PublicHelperMessageChangeEvent event) {
            onMessageChange(event.getMessage());
        }

        /**
         * Only events for this fragment's message trigger a redraw; refreshViews then returns at
         * once if the photo is already shown.
         */
        private void onMessageChange(Message message) {
            if (MyObjectUtils.isAllNotNull(message, message.msgId) && message.msgId.equals(mMessageId)) {
                refreshViews();
            }
        }

        /**
         * Called on every page change and touch intercept; resets zoom and pan only on pages that
         * are not current, so the visible page keeps its state.
         */
        @Override
        public void onViewActivated() {
            if (!((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    mPhotoView.resetTransformations();
                }
            }
        }

        /**
         * Only the current page with a live photo view may claim a leftward drag; the decision
         * comes from the photo view and the touch point.
         */
        @Override
        public boolean onInterceptMoveLeft(float activatedX, float activatedY) {
            return ((IPhotoViewActivity) getActivity()).isFragmentActive(this) && mPhotoView != null &&
                    mPhotoView.interceptMoveLeft(activatedX, activatedY);
        }

        /**
         * Same rule as onInterceptMoveLeft for rightward drags.
         */
        @Override
        public boolean onInterceptMoveRight(float activatedX, float activatedY) {
            return ((IPhotoViewActivity) getActivity()).isFragmentActive(this) && mPhotoView != null &&
                    mPhotoView.interceptMoveRight(activatedX, activatedY);
        }
    }
}
