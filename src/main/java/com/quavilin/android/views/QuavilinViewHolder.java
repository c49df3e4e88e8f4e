package com.quavilin.android.views;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The holder of this view's children, so as to access them more easily.
 */
public class QuavilinViewHolder {
    /**
     * The view whose children these fields hold.
     */
    final QuavilinView owner;

    /**
     * Every field is filled by findViews and is null before it. PhotoQuavilinView keeps its preview
     * images in its own fields.
     */
    public FrameLayout headerFrame;
    public CustomizedPictureView profileImage;
    public TextView tvUrl;
    public TextView tvDate;
    public LinearLayout bodyContainer;
    public TextView tvBody;
    public FrameLayout remixedByContainer;
    public TextView tvRemixedBy;
    public QuavilinActionButton btnLove;
    public QuavilinActionButton btnHeartache;
    public QuavilinActionButton btnRemix;
    public Button optionsButton;


    public LinearLayout actionsRootContainer;

    public LinearLayout actionRemixes;
    public ImageView ivRemix;
    public TextView tvRemix;

    public LinearLayout actionLoves;
    public ImageView ivLoves;
    public TextView tvLoves;

    public LinearLayout actionHeartaches;
    public ImageView ivHeartaches;
    public TextView tvHeartaches;

    public Button btnPheedbacks;
    public FrameLayout actionPheedbacks;


    public TextView tvViewAll;
    public TextView tvPheedbackNo1;
    public TextView tvPheedbackNo2;
    public TextView tvPheedbackNo3;

    public QuavilinViewHolder(QuavilinView owner) {
        this.owner = owner;
    }
}
