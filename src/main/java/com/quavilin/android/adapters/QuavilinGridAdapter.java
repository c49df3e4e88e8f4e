/*
 * setPheeds groups pheeds into QuavilinRow pairs, and getView binds each pair into a
 * QuavilinSearchRow. bindItem sizes each cell from the static SearchPheedsView.columnWidth and
 * picks its background URL and type icon. A Vimeo video cell without a cached preview starts a
 * VimeoThumbnailTask, whose PreviewUrlCallback writes the result back. Taps go to the
 * QuavilinClickCallback set here.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.quavilin.android.R;
import com.quavilin.android.lib.task.VimeoThumbnailTask;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.QuavilinSearchItem;
import com.quavilin.android.views.QuavilinSearchRow;
import com.quavilin.android.views.SearchPheedsView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Lays pheeds out two per row. Each list position is a QuavilinRow, so getCount is the row count.
 * Example: 5 pheeds give 3 rows, and the last row's right slot is empty.
 */
public class QuavilinGridAdapter extends BaseAdapter {

    QuavilinClickCallback clickListener;
    private ArrayList<Quavilin> pheeds;
    private ArrayList<QuavilinRow> rows;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Computed from columnWidth the first time it is needed and reused afterwards; a later
     * columnWidth change does not refresh it.
     */
    private String imageSize;

    /**
     * itemWidth is static, so each computeItemWidth call overwrites it for all instances.
     * basePadding and gapWidth are dp values.
     */
    protected static int itemWidth = -1;
    protected static int basePadding = 28;
    protected static int gapWidth = 5;

    public QuavilinGridAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    /**
     * Rows are always QuavilinSearchRow, so a convertView is reused as is and both slots are rebound.
     */
    private View getRowView(int position, View convertView) {
        QuavilinRow row = rows.get(position);

        if (convertView == null)
            convertView = new QuavilinSearchRow(context);

        QuavilinSearchRow searchRow = (QuavilinSearchRow) convertView;
        bindItem(searchRow.getLeftItem(), row.left);
        bindItem(searchRow.getRightItem(), row.right);

        return convertView;
    }

    /**
     * Makes the cell square at the column width, then picks the background URL and type icon from
     * the quavilin type.
     */
    private void bindItem(QuavilinSearchItem item, Quavilin quavilin) {
        // Defaults are the text icon and no URL; needsMediaUrl marks a value that may still need
        // building into a full URL.
        int type = R.drawable.search_text;
        String mediaUrl = null;
        boolean needsMediaUrl = true;

        ViewGroup.LayoutParams params = item.getLayoutParams();

        params.height = SearchPheedsView.columnWidth;
        params.width = SearchPheedsView.columnWidth;

        item.setLayoutParams(params);

        // INVISIBLE keeps the empty slot's space in the row. Clearing the listener stops a
        // recycled cell from opening the quavilin it showed before.
        if (quavilin == null) {
            item.setOnClickListener(null);
            item.setVisibility(View.INVISIBLE);
        } else {
            item.setOnClickListener(new QuavilinClickListener(this, quavilin));
            item.setVisibility(View.VISIBLE);
            item.setImageLoader(imageLoader);
            item.setUsername(quavilin.getOwnerUrl(), computeItemWidth());

            // With a non-zero owner plan, every type ends up with the owner background, and only
            // the icon differs.
            if (quavilin.getOwnerPlan() != 0) {
                mediaUrl = quavilin.getOwnerBg();
            }

            switch (quavilin.getType()) {
                case 1:
                    mediaUrl = quavilin.getOwnerBg();
                    break;
                case 2:
                    if (quavilin.getOwnerPlan() != 0) {
                        mediaUrl = quavilin.getOwnerBg();
                    } else {
                        mediaUrl = quavilin.getThumbUrl();
                    }
                    type = R.drawable.search_photo;
                    break;
                case 3:
                    type = R.drawable.search_video;
                    String link = quavilin.getUrl();
                    if (quavilin.getOwnerPlan() != 0) {
                        mediaUrl = quavilin.getOwnerBg();
                        break;
                    }
                    // A missing link or the literal "None" uses the media URL with ".png"
                    // appended, or else the owner background.
                    if (link == null || link.equals("None")) {
                        if (StringUtils.isNotBlank(quavilin.getMediaUrl())) {
                            mediaUrl = quavilin.getMediaUrl() + ".png";
                        } else {
                            mediaUrl = quavilin.getOwnerBg();
                        }
                    } else if (link.contains("vimeo")) {
                        // Without a cached preview, the task receives the link's last path segment
                        // and mediaUrl stays null. The owner background is then shown until
                        // PreviewUrlCallback replaces it.
                        if (quavilin.getPreviewUrl() == null) {
                            new VimeoThumbnailTask(new PreviewUrlCallback(this,
                                    quavilin, item)).execute(StringUtils2
                                    .getLastPathSegment(link));
                        } else {
                            mediaUrl = quavilin.getPreviewUrl();
                        }
                    } else if (link.contains("youtube")) {
                        mediaUrl = quavilin.getYoutubePreviewUrl();
                    }
                    break;
                case 4:
                    type = R.drawable.search_audio;
                    mediaUrl = quavilin.getOwnerBg();
                    break;
                case 6:
                    type = R.drawable.search_broadcast;
                    mediaUrl = quavilin.getOwnerBg();
                    break;
                default:
                    break;
            }

            // Only a value still null after the switch becomes the owner background and goes
            // through the URL-building path. Example: type 4 already holds the owner background
            // and is used as is, while type 5 gets it here and is rebuilt if it lacks "http".
            if (mediaUrl == null) {
                mediaUrl = quavilin.getOwnerBg();
            } else {
                needsMediaUrl = false;
            }

            // Values starting with "http" are kept; other values are built into a URL from the
            // owner and the cached size string.
            if (needsMediaUrl && mediaUrl != null && !mediaUrl.startsWith("http")) {
                if (imageSize == null) {
                    imageSize = SearchPheedsView
                            .getImageSizeFor(SearchPheedsView.columnWidth);
                }

                // generate image url
                mediaUrl = UiUtils.buildImageUrl(mediaUrl, quavilin.getOwner(),
                        false, imageSize, false);
            }

            item.setBackgroundUrl(mediaUrl);
            item.setQuavilinTypeIcon(type);
        }
    }

    /**
     * Fills the left slot, then the right, and opens a new row only when the last one is full.
     * Example: 3 pheeds give (a, b) and (c, null), and an empty list gives one row with both slots
     * null. pheeds must be non-null.
     */
    private ArrayList<QuavilinRow> groupIntoRows(ArrayList<Quavilin> pheeds) {
        rows = new ArrayList<QuavilinRow>();

        QuavilinRow quavilinRow = new QuavilinRow(this);
        rows.add(quavilinRow);

        for (Quavilin quavilin : pheeds) {
            QuavilinRow row = rows.get(rows.size() - 1);

            if (row.left == null) {
                row.left = quavilin;
            } else if (row.right == null) {
                row.right = quavilin;
            } else {
                row = new QuavilinRow(this);
                row.left = quavilin;
                rows.add(row);
            }
        }

        return rows;
    }

    /**
     * Column width minus the padding and gap converted to pixels. For example, if 33 dp is 66 px,
     * a 300 px column gives 234.
     */
    public int computeItemWidth() {
        itemWidth = SearchPheedsView.columnWidth
                - UiUtils.dpToPx(context, basePadding + gapWidth);

        return itemWidth;
    }

    public void setClickListener(QuavilinClickCallback listener) {
        clickListener = listener;
    }

    /**
     * Keeps the list by reference and rebuilds rows without notifying the view.
     */
    public void setPheeds(ArrayList<Quavilin> pheeds) {
        this.pheeds = pheeds;

        rows = groupIntoRows(pheeds);
    }

    /**
     * Checks the quavilin list rather than rows, because rows always holds at least one entry after
     * setPheeds.
     */
    public boolean hasPheeds() {
        return pheeds != null && pheeds.size() > 0;
    }

    @Override
    public int getCount() {
        return (rows == null) ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView);
    }
}
