/*
 * Connects SearchActivity to its layout. The constructor finds nine text labels, nine icons, the
 * search view, the fragment container and the table layout by id and stores them in the activity's
 * fields. It then attaches click listeners to ten views with ll_ ids and to the back icon, and
 * each listener forwards to one of the activity's handlers. Each clickable view is also kept in a
 * field of this object so that unbind can later detach its listener. unbind reverses the
 * constructor by clearing the activity's view fields and every listener, and it may run only once
 * per binding.
 */
package com.ixnoto.viewer.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. unbind uses a null value here to detect a second
     * call.
     */
    private SearchActivity target;
    /**
     * The clickable views are held here only for unbind, which needs them to remove their
     * listeners; the activity gets no field for any of them.
     */
    private View llContainerView;
    private View llPicView;
    private View llGraphicView;
    private View llSetView;
    private View llTaskView;
    private View llContestView;
    private View llPeopleView;
    private View llTribeView;
    private View llVideoView;
    private View llTopicView;
    private View backView;

    /**
     * Searches the activity's whole window, starting at the decor view. The content layout must
     * therefore already be set before this runs, or the required lookups below fail.
     */
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binding with an explicit root lets the lookups start from any view. Every id used below must
     * exist somewhere under source.
     */
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception that includes the quoted description when
        // the id is absent or the view is of another class. A layout change that drops or retypes
        // one of these views therefore breaks at bind time instead of later.
        target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
        target.tvGraphic = Utils.findRequiredViewAsType(source, R.id.tv_graphic, "field 'tvGraphic'", TextView.class);
        target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
        target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tvTask'", TextView.class);
        target.tvContest = Utils.findRequiredViewAsType(source, R.id.tv_contest, "field 'tvContest'", TextView.class);
        target.tvPeople = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'tvPeople'", TextView.class);
        target.tvTribe = Utils.findRequiredViewAsType(source, R.id.tv_tribe, "field 'tvTribe'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivGraphic = Utils.findRequiredViewAsType(source, R.id.iv_graphic, "field 'ivGraphic'", ImageView.class);
        target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
        target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
        target.ivContest = Utils.findRequiredViewAsType(source, R.id.iv_contest, "field 'ivContest'", ImageView.class);
        target.ivPeople = Utils.findRequiredViewAsType(source, R.id.iv_people, "field 'ivPeople'", ImageView.class);
        target.ivTribe = Utils.findRequiredViewAsType(source, R.id.iv_tribe, "field 'ivTribe'", ImageView.class);
        target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        target.ivTopic = Utils.findRequiredViewAsType(source, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'frameLayout'", FrameLayout.class);
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", TableLayout.class);
        // One local is reused for each clickable view, and each view is first copied into its own
        // field so unbind can reach it.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_container, "method 'onContainerClick'");
        llContainerView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap runs the handler once. The anonymous listener captures target, so each view
        // keeps a path back to the activity until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContainerClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pic, "method 'onPicClick'");
        llPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPicClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_graphic, "method 'onGraphicClick'");
        llGraphicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onGraphicClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_set, "method 'onSetClick'");
        llSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSetClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_task, "method 'onTaskClick'");
        llTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Unlike the other handlers, onTaskClick takes no argument, so the clicked view is
                // dropped here. Changing that handler's signature means changing this call too.
                target.onTaskClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contest, "method 'onContestClick'");
        llContestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContestClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_people, "method 'onPeopleClick'");
        llPeopleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPeopleClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tribe, "method 'onTribeClick'");
        llTribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTribeClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_video, "method 'onVideoClick'");
        llVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onVideoClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_topic, "method 'onTopicClick'");
        llTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTopicClick(clickedView);
            }
        });
        // The back icon is not one of the ten ll_ views, but it is wired the same way.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field. The nulling below still has
        // the activity to work on, while a second unbind finds null and throws.
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to the views. Activity code that
        // touches any of them after unbind gets null.
        target.tvPic = null;
        target.tvGraphic = null;
        target.tvSet = null;
        target.tvTask = null;
        target.tvContest = null;
        target.tvPeople = null;
        target.tvTribe = null;
        target.tvVideo = null;
        target.tvTopic = null;
        target.mSearchView = null;
        target.ivPic = null;
        target.ivGraphic = null;
        target.ivSet = null;
        target.ivTask = null;
        target.ivContest = null;
        target.ivPeople = null;
        target.ivTribe = null;
        target.ivVideo = null;
        target.ivTopic = null;
        target.frameLayout = null;
        target.tableLayout = null;

        // Removing each listener breaks the view-to-activity reference held by the anonymous
        // listeners. Clearing the field afterwards stops this object from holding the view as
        // well.
        llContainerView.setOnClickListener(null);
        llContainerView = null;
        llPicView.setOnClickListener(null);
        llPicView = null;
        llGraphicView.setOnClickListener(null);
        llGraphicView = null;
        llSetView.setOnClickListener(null);
        llSetView = null;
        llTaskView.setOnClickListener(null);
        llTaskView = null;
        llContestView.setOnClickListener(null);
        llContestView = null;
        llPeopleView.setOnClickListener(null);
        llPeopleView = null;
        llTribeView.setOnClickListener(null);
        llTribeView = null;
        llVideoView.setOnClickListener(null);
        llVideoView = null;
        llTopicView.setOnClickListener(null);
        llTopicView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
