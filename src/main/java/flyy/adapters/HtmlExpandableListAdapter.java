/*
 * Presents a list of titles as expandable groups, each with exactly one child that renders the
 * HTML stored under that title in contentMap. Links in that HTML are rewritten into click spans
 * that open FlyyBrowserActivity with the link's URL, instead of URLSpan's default handling. Group
 * and child rows inflate the same item layout: the group is styled as a 16sp heading, and the
 * child is colored by dark mode. Data set observers are not kept, so changes to titles or
 * contentMap are not announced through them.
 */
package flyy.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.views.FlyyBrowserActivity;

import app.common.FlyyHelper;

public class HtmlExpandableListAdapter implements ExpandableListAdapter {

    public Context context;
    public ExpandableListView listView;
    public HashMap<String,String> contentMap;
    public List<String> titles;
    public int selectedPosition=-1;


    public HtmlExpandableListAdapter(Context context, ExpandableListView listView, HashMap<String, String> contentMap,  List<String> titles){
        this.context=context;
        this.listView=listView;
        this.contentMap=contentMap;
        this.titles= titles;
    }
    // Swaps a plain URL span for one that opens the link in the in-app browser.
    public final void replaceUrlSpan(SpannableStringBuilder builder, final URLSpan urlSpan) {
        // The new span covers the same start and end and keeps the same flags as the URL span. The
        // original is removed so that a tap triggers only the in-app browser.
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent browserActivity = new Intent(context, FlyyBrowserActivity.class);
                // The URL comes from the captured span at tap time, after that span has already
                // been removed from the text.
                browserActivity.putExtra("url", urlSpan.getURL());
                context.startActivity(browserActivity);
            }
        };
        builder.setSpan(clickableSpan, start, end, flags);
        builder.removeSpan(urlSpan);
    }
    /**
     * Observers are neither stored nor called, so nothing here notifies the list view of changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child, the HTML block for its title, even when the map holds no entry
        // for that title.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is looked up by title, so two groups with the same title show the same
        // content.
        return contentMap.get(titles.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child position is always 0 here, so the id equals the group position, e.g. group 3 gives
        // 3.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A recycled view is reused as is, and every styling step below runs again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_list_flyy, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text);
        textView.setTypeface(FlyyHelper.bodyFont);
        textView.setText(titles.get(groupPosition));
        // The theme label color is applied only in dark mode; in light mode no color is set here.
        if(FlyyHelper.isDarkMode(context)){
            FlyyHelper.applyTextColor(textView,"_flyy_sp_current_dark_theme_labels_text_color");
        }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Negative 5dp side margins pull the title slightly past its container on both sides.
            // The layout params are rebuilt on every call.
            params.setMargins(FlyyHelper.dpToPxInt(-5),0,FlyyHelper.dpToPxInt(-5),0);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_expandable_list_flyy, parent, false);
        }
        final TextView textView = convertView.findViewById(R.id.text);
        textView.setTypeface(FlyyHelper.bodyFont);
        // The HTML is parsed on every call. Each URLSpan across the whole text is then swapped by
        // replaceUrlSpan before the text is set.
        CharSequence sequence = Html.fromHtml(contentMap.get(titles.get(groupPosition)));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(strBuilder,span);
        }
        textView.setText(strBuilder);
        // LinkMovementMethod routes taps inside the text to the ClickableSpan instances, so
        // without it the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Child text takes the theme label color in dark mode and a fixed grey otherwise.
        if(FlyyHelper.isDarkMode(context)){
            textView.setTextColor(Color.parseColor(FlyyHelper.getThemeColor(context,"_flyy_sp_current_dark_theme_labels_text_color")));
        }else{
            textView.setTextColor(Color.parseColor("#757575"));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items, but links inside them still respond through
        // the movement method.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports the adapter as not empty even when there are no titles.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Every child and group combines to the id 0, whatever its position.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
}
