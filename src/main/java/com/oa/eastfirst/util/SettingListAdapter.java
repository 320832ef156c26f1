/*
 * Supplies a settings list built from a mixed list of model objects kept in items. getItemViewType
 * maps each object's class to one of four view types (spacer, titled header, divider and full
 * row), and getView creates or recycles the matching view; for rows it fills a holder-based layout
 * from whichever item subclass it finds. Check state lives in the CheckItem models: a checkbox
 * click writes the new state back, informs the registered CheckBoxListener and refreshes the list.
 * setChecked, clearChecked and getCheckedIds read or change those same models, matching by itemId.
 */
package com.oa.eastfirst.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class SettingListAdapter extends BaseListAdapter {

    /**
     * Extends SpacerItem, so it also passes the spacer test; getItemViewType checks for this
     * subclass inside that branch to give it type 1 and a text header.
     */
    public class TitleHeaderItem extends SpacerItem {

        CharSequence titleText;

        protected TitleHeaderItem() {
        }

    }

    /**
     * Marker with no data, drawn as a blank strip of comm_item_head_height.
     */
    public class SpacerItem {

    }

    /**
     * Marker drawn as a 1 dp grey line.
     */
    public class DividerItem {

    }

    /**
     * Base of every row that uses the full item layout; any object in items that is not a spacer,
     * header or divider is cast to this type in getView.
     */
    public class ListItem {

        public String title;

        public String iconUrl;

        /**
         * Values 1, 2, 3 and 0 select the up, down, mid and all background drawables; any other
         * value leaves the background as it was on the inflated or recycled view.
         */
        public int backgroundType;

        /**
         * Once a local load succeeds the bitmap is kept here and later binds do not load it again.
         */
        public Bitmap iconBitmap;

        public int itemId;

        public ListItem(String title, String iconUrl, int itemId,
                int backgroundType) {
            initFields(title, itemId, backgroundType);
            this.iconUrl = iconUrl;
        }

        private void initFields(String title, int itemId, int backgroundType) {
            this.title = title;
            this.itemId = itemId;
            this.backgroundType = backgroundType;
        }

    }

    public class IconItem extends ListItem {

        public String maskUrl;

        public Bitmap maskBitmap;

        /**
         * Fallback resource for the remote mask load; 0 unless a caller assigns it.
         */
        public int placeholderRes;

        public IconItem(String title, String iconUrl, String maskUrl,
                int itemId, int backgroundType) {
            super(title, iconUrl, itemId, backgroundType);
            this.maskUrl = maskUrl;
        }

    }

    public class DefaultIconItem extends IconItem {

        protected DefaultIconItem() {
            super(null, null, null, 0, 0);
        }
    }

    public class PlainIconItem extends DefaultIconItem {

    }

    /**
     * Not an IconItem, so getView binds it in the second branch, which only sets the badge view
     * and message text.
     */
    public class MessageItem extends ListItem {

        protected MessageItem() {
            super(null, null, 0, 0);
        }

        public boolean showBadge;

        public String message;
    }

    /**
     * Its badgeText goes into the message view, not the badge view.
     */
    public class BadgeItem extends CueItem {

        protected BadgeItem() {
            super(null, null, null, null, null, 0, 0);
        }

        public String badgeText;
    }

    public class CheckItem extends CueItem {

        /**
         * Stored on the model rather than the view, so a recycled row shows the right state after
         * rebinding.
         */
        boolean checked;

        /**
         * Applied as the checkbox background.
         */
        int checkDrawableRes;

        public CheckItem(String title, String firstCue, String secondCue,
                int itemId, int backgroundType, boolean checked,
                int checkDrawableRes) {
            super(title, firstCue, secondCue, null, null, itemId,
                    backgroundType);
            initCheckState(checked, checkDrawableRes);
        }

        private void initCheckState(boolean checked, int checkDrawableRes) {
            this.checked = checked;
            this.checkDrawableRes = checkDrawableRes;
        }

    }

    /**
     * Adds two optional text lines; a cue view is made visible only when its text is non-empty.
     */
    public class CueItem extends IconItem {

        public String firstCue;

        public String secondCue;

        public CueItem(String title, String firstCue, String secondCue,
                String iconUrl, String maskUrl, int itemId, int backgroundType) {
            super(title, iconUrl, maskUrl, itemId, backgroundType);
            this.firstCue = firstCue;
            this.secondCue = secondCue;
        }

    }

    /**
     * Positions in this list are the adapter positions; entries mix marker objects with ListItem
     * subclasses.
     */
    protected List<Object> items = new ArrayList<Object>();

    /**
     * One listener serves every checkbox; the clicked item reaches it through the checkbox's tag,
     * which getView sets.
     */
    protected View.OnClickListener checkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onCheckBoxClicked(v);
        }

    };

    public void addSpacer() {
        items.add(new SpacerItem());
    }

    public void addDivider() {
        items.add(new DividerItem());
    }

    public void setCheckListener(CheckBoxListener listener) {
        checkListener = listener;
    }

    protected CheckBoxListener checkListener;

    /**
     * Check rows get no icon or mask and a fixed checkbox drawable; the list is not refreshed
     * here, so notifyDataSetChanged must follow.
     */
    public void addCheckItem(String title, String firstCue, String secondCue,
            int itemId, int backgroundType, boolean checked) {
        items.add(new CheckItem(title, firstCue, secondCue, itemId,
                backgroundType, checked, R.drawable.bgs_comm_item_checkbox));
    }

    public SettingListAdapter(Context context) {
        super(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    /**
     * The position doubles as the id, so ids shift when items are inserted or removed.
     */
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * A TitleHeaderItem gives 1, a plain SpacerItem 0, a DividerItem 2 and anything else 3.
     */
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof SpacerItem) {
            if (item instanceof TitleHeaderItem) {
                return 1;
            } else {
                return 0;
            }
        } else if (item instanceof DividerItem) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Must cover the values 0 to 3 returned above, since ListView keeps a recycle pool per view
     * type and hands back only views of the same type.
     */
    public int getViewTypeCount() {
        return 4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled spacer view is reused unchanged because it carries no item data.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = new View(context);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, resources
                                .getDimensionPixelSize(R.dimen.comm_item_head_height)));
            }
        } else if (getItemViewType(position) == 1) {
            TextView textView = null;
            if (convertView == null) {
                // A new header inflates comm_setting_item_titleheader, whose root must be a
                // TextView for this cast; a recycled one is only given new text.
                textView = (TextView) inflater.inflate(
                        R.layout.comm_setting_item_titleheader, null);
            } else {
                textView = (TextView) convertView;
            }
            TitleHeaderItem item = (TitleHeaderItem) getItem(position);
            textView.setText(item.titleText);
            convertView = textView;
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = new View(context);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(1.0)));
                convertView.setBackgroundColor(0xFF666666);
            }
        } else {
            // Reached for type 3, so the object must be a ListItem or this cast throws.
            ListItem item = (ListItem) getItem(position);
            if (convertView == null) {
                // The holder is created only when inflating and stored in the tag, so recycled
                // rows skip the view lookups.
                convertView = inflater.inflate(R.layout.comm_setting_item, null);

                SettingItemHolder.ViewHolder holder = new SettingItemHolder.ViewHolder();
                // setting text
                holder.title = (TextView) convertView
                        .findViewById(R.id.setting_item_title);
                // set icon
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.setting_icon);
                // set mask
                holder.mask = (ImageView) convertView
                        .findViewById(R.id.setting_mask);
                // set message
                holder.message = (TextView) convertView
                        .findViewById(R.id.setting_message);
                // add cues
                holder.cue0 = (TextView) convertView
                        .findViewById(R.id.setting_item_cue0);
                // add cues
                holder.cue1 = (TextView) convertView
                        .findViewById(R.id.setting_item_cue1);

                // add new badge
                holder.badge = (TextView) convertView
                        .findViewById(R.id.setting_badge);

                // add check box
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.setting_select);

                convertView.setTag(holder);
            }

            if (item.backgroundType == 1) {
                convertView.setBackgroundResource(R.drawable.bg_comm_item_up);
            } else if (item.backgroundType == 2) {

                convertView
                        .setBackgroundResource(R.drawable.bg_comm_item_down);
            } else if (item.backgroundType == 3) {
                convertView
                        .setBackgroundResource(R.drawable.bg_comm_item_mid);
            } else if (item.backgroundType == 0) {
                convertView
                .setBackgroundResource(R.drawable.bg_comm_item_all);
            }

            // A new AQuery is made on every bind for the remote loads below. The holder is reset
            // before anything is bound, because a recycled row may still show the previous item's
            // icon, cues, checkbox or message.
            AQuery aq = new AQuery(context);
            SettingItemHolder.ViewHolder holder = (SettingItemHolder.ViewHolder) convertView.getTag();
            /**
             reset all the holder's view
             */
            holder.reset();

            // A null title hides both the title and the badge views.
            if (item.title != null) {

                holder.title.setText(item.title);
            } else {

                holder.title.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
            }

            if (item instanceof IconItem) {

                IconItem object = (IconItem) item;
                // Values not starting with http: are loaded locally through DrawableLoader and
                // cached on the item, while http: URLs are left to the remote load below. A failed
                // local load stays null and is retried on the next bind.
                if (object.iconUrl != null && !object.iconUrl.startsWith("http:")) {
                    if (object.iconBitmap == null) {

                        Bitmap bitmap = DrawableLoader.loadDrawable(context,
                                object.iconUrl);
                        if (bitmap != null) {

                            object.iconBitmap = bitmap;
                        }
                    }
                }
                
                if(object.maskUrl !=null && !object.maskUrl.startsWith("http:")){
                    if(object.maskBitmap == null){
                        
                        Bitmap bitmap = DrawableLoader.loadDrawable(context, object.maskUrl);
                        if(bitmap !=null){
                            
                            object.maskBitmap = bitmap;
                        }
                    }
                }

                // A cached bitmap wins; otherwise an http: URL is fetched with memory caching off,
                // file caching on, no target width and bg_add as the fallback image. A non-http
                // value whose local load failed leaves the icon as reset.
                if (object.iconBitmap != null) {

                    holder.icon.setImageBitmap(object.iconBitmap);
                    holder.icon.setVisibility(View.VISIBLE);
                } else if (object.iconUrl != null && object.iconUrl.startsWith("http:")) {

                    aq.id(holder.icon).visible()
                    .image(object.iconUrl, false, true, 0, R.drawable.bg_add,
                            new BitmapAjaxCallback());
                }
                
                if(object.maskBitmap !=null){
                    
                    holder.mask.setImageBitmap(object.maskBitmap);
                    holder.mask.setVisibility(View.VISIBLE);
                } else if(object.maskUrl != null && object.maskUrl.startsWith("http:")){
                    
                    // Same remote path for the mask, but with a target width of 200 pixels and the
                    // item's placeholderRes as fallback.
                    aq.id(holder.mask).visible()
                    .image(object.maskUrl, false, true, 200,
                            object.placeholderRes, new BitmapAjaxCallback() {
                                protected void callback(String url,
                                        ImageView iv,
                                        Bitmap bm,
                                        AjaxStatus status) {
                                    super.callback(url, iv, bm, status);
                                }

                            });

                }
                
                if (object instanceof CueItem) {
                    String firstCue = ((CueItem) item).firstCue;
                    String secondCue = ((CueItem) item).secondCue;

                    if (!TextUtils.isEmpty(firstCue)) {
                        holder.cue0.setText(firstCue);
                        holder.cue0.setVisibility(View.VISIBLE);
                    } 

                    if(!TextUtils.isEmpty(secondCue)){
                        holder.cue1.setText(secondCue);
                        holder.cue1.setVisibility(View.VISIBLE);
                    }
                }

                // A check row hides the mask and stores the item in the checkbox tag so
                // onCheckBoxClicked can find its model; the shared listener is set again on every
                // bind.
                if (object instanceof CheckItem) {

                    CheckItem checkItem = (CheckItem) object;
                    holder.mask.setVisibility(View.GONE);
                    
                    holder.checkBox.setTag(item);
                    holder.checkBox.setOnClickListener(checkClickListener);
                    
                    holder.checkBox.setBackgroundResource(checkItem.checkDrawableRes);
                    holder.checkBox.setChecked(checkItem.checked);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                if (object instanceof BadgeItem) {
                    BadgeItem badgeItem = (BadgeItem) object;
                    if (badgeItem.badgeText != null) {

                        holder.message.setText(badgeItem.badgeText);
                        holder.message.setVisibility(View.VISIBLE);
                    }
                }

                if (object instanceof PlainIconItem) {

                }
            } else if (item instanceof MessageItem) {
                MessageItem it = (MessageItem) item;
                if (it.showBadge) {
                    holder.badge.setVisibility(View.VISIBLE);
                }
                if (it.message != null) {

                    holder.message.setText(it.message);
                    holder.message.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Updates the first CheckItem whose itemId matches and refreshes the list; later duplicates
     * are left alone, and nothing is refreshed when no item matches.
     */
    public void setChecked(int itemId, boolean checked) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof CheckItem) {
                CheckItem checkItem = (CheckItem) item;
                if (checkItem.itemId == itemId) {
                    checkItem.checked = checked;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unchecks every CheckItem; passing false lets a caller batch this with other changes before a
     * single refresh.
     */
    public void clearChecked(boolean notify) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof CheckItem) {
                CheckItem checkItem = (CheckItem) item;
                checkItem.checked = false;
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false here, so checkboxes act independently; when it returns true, a click clears
     * all other checks first.
     */
    protected boolean isSingleChoice() {
        return false;
    }

    /**
     * The model takes the checkbox's new state after the optional clear, so in single-choice mode
     * clicking A then B leaves only B checked, and clicking an already checked box leaves none
     * checked. The listener runs before the refresh redraws the other rows.
     */
    private void onCheckBoxClicked(View v) {
        if (v instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) v;
            CheckItem checkItem = (CheckItem) v.getTag();
            if (isSingleChoice()) {
                clearChecked(false);
            }
            checkItem.checked = checkBox.isChecked();
            if (checkListener != null) {
                checkListener.onCheckChanged(checkItem.itemId, checkBox);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Collects ids in list order into a temporary list, then copies them into an array; the array
     * is empty when nothing is checked.
     */
    public int[] getCheckedIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof CheckItem) {
                CheckItem checkItem = (CheckItem) item;
                if (checkItem.checked) {
                    ids.add(checkItem.itemId);
                }
            }
        }
        int[] checkedIds = new int[ids.size()];
        for (int i = 0; i < checkedIds.length; i++) {
            checkedIds[i] = ids.get(i);
        }
        return checkedIds;
    }

    /**
     * Does not notify, so notifyDataSetChanged must be called afterwards to update the list.
     */
    public void clearItems() {
        items.clear();
    }
}
