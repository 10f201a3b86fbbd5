package org.zenmetix.detailscreen;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import org.zenmetix.Config;
import org.zenmetix.R;

/**
 * Dialog showing the image at mImageUri with a share button whose click is forwarded to the
 * listener set through setButtonOnClickListener.
 */
public class SharePhotoDialogFragment extends DialogFragment {
    private static final String ARG_IMAGE_URI = "image_uri";
    private View.OnClickListener mListener;

    // The system recreates a showing dialog through this constructor; the image stays in the
    // arguments.
    public SharePhotoDialogFragment() {
        super();
    }

    public SharePhotoDialogFragment(Uri imageUri) {
        super();
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE_URI, imageUri);
        setArguments(args);
    }

    public Uri getImageUri() {
        return requireArguments().getParcelable(ARG_IMAGE_URI);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.photo_preview_dialog, container, false);

        ImageView imageView = view.findViewById(R.id.image);
        // Glide decodes at most 1600 by 1600 pixels, so large photos are not loaded at full size.
        Glide.with(requireContext()).load(getImageUri()).override(Config.image.MAX_LONG_DIMENSION, Config.image.MAX_LONG_DIMENSION).into(imageView);
        Button shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the view exists but
                // must be set before the first tap.
                mListener.onClick(v);
            }
        });
        return view;
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keep a retained dialog from being dismissed when its view is destroyed
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }
}
