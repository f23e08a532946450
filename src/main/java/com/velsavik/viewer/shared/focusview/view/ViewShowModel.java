/*
 * Keeps a show flag and the original top margin for each child of a layout that has an id, so rows
 * can be hidden without leaving gaps. Callers call restore, mark rows with setViewBeanVisible,
 * then call show. show hands a hidden row's top margin to the row after it and decides whether
 * each divider row (tag "line") stays visible.
 */
package com.velsavik.viewer.shared.focusview.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewShowModel {
    private final List<ViewBean> viewBeanList = new ArrayList<>();
    /**
     * Original top margins per bean, recorded in collectChildView and reapplied by restore to undo
     * the shifts made by show.
     */
    private final HashMap<ViewBean, Integer> marginMap = new HashMap<>();
    private static final String DIVIDE_TAG = "line";


    public void collectChildView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Children without an id (View.NO_ID is -1) are not tracked and keep whatever
            // visibility they already have.
            if (view.getId() == -1) {
                continue;
            }
            ViewBean viewBean = new ViewBean();
            viewBean.view = view;
            viewBean.canShow = true;
            viewBean.isDivideLine = view.getTag() != null && DIVIDE_TAG.equals(view.getTag());
            marginMap.put(viewBean, getMarginTop(view));
            viewBeanList.add(viewBean);
        }
    }

    public static int getMarginTop(View view) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return marginLayoutParams.topMargin;
        }
        return 0;
    }

    public static void setMarginTop(View view, int top) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.topMargin = top;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public void show() {
        for (int i = 0; i < viewBeanList.size(); i++) {
            ViewBean viewBean = viewBeanList.get(i);
            viewBean.view.setVisibility(viewBean.canShow ? View.VISIBLE : View.GONE);
            if (i + 1 < viewBeanList.size()) {
                ViewBean next = viewBeanList.get(i + 1);
                if (viewBean.canShow) {
                    // A shown row always makes a following divider visible, even if that divider
                    // was not marked.
                    if (next.isDivideLine) {
                        next.canShow = true;
                    }
                } else {
                    // A hidden row hands its top margin to the next row, so the spacing looks as
                    // if the hidden row were absent.
                    setMarginTop(next.view, getMarginTop(viewBean.view));
                    if (next.isDivideLine) {
                        // Looks back for the nearest divider at or before i and checks whether
                        // anything after it, up to i, is shown. For A, line1, B, C, line2, D with
                        // B and C hidden, nothing after line1 is shown, so line2 stays hidden and
                        // passes its margin to D; if B were shown, line2 would be forced visible.
                        int divideIndex = -1;
                        for (int j = i; j >= 0; j--) {
                            if (viewBeanList.get(j).isDivideLine) {
                                divideIndex = j;
                                break;
                            }
                        }
                        boolean show = true;
                        //确定这个需不需要显示
                        for (int j = divideIndex + 1; j <= i; j++) {
                            if (viewBeanList.get(j).canShow) {
                                show = false;
                                break;
                            }
                        }
                        if (show) {
                            if (i + 2 < viewBeanList.size()) {
                                ViewBean next2 = viewBeanList.get(i + 2);
                                setMarginTop(next2.view, getMarginTop(next.view));
                            }
                        } else {
                            viewBeanList.get(i + 1).canShow = true;
                        }
                    }
                }

            }
        }
    }

    /**
     * Marks only the first tracked entry that is this exact view; a view that was not collected is
     * ignored.
     */
    public void setViewBeanVisible(View view) {
        for (int i = 0; i < viewBeanList.size(); i++) {
            if (view == viewBeanList.get(i).view) {
                viewBeanList.get(i).canShow = true;
                break;
            }
        }
    }

    public void restore() {
        for (int i = 0; i < viewBeanList.size(); i++) {
            ViewBean viewBean = viewBeanList.get(i);
            viewBean.canShow = false;
            setMarginTop(viewBeanList.get(i).view, marginMap.get(viewBean));
        }
    }

    public static class ViewBean {
        View view;
        boolean canShow;
        boolean isDivideLine;
    }
}
