/*
 * Builds a dialog menu in two steps. newInstance packs the string ids and their format arguments
 * into the fragment arguments, and onCreateDialog reads them back to make one centered 52 dp row
 * per id, plus a cancel button. Because the ids live in the Bundle, the menu can be rebuilt when
 * the fragment is recreated. The callback is a plain field that is not saved, so it must be set
 * again after recreation or taps do nothing. Items never dismiss the dialog themselves.
 */
package com.velsavik.core.app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velsavik.core.app.utils.MeasUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A menu of string resources shown as a dialog. An item whose id has format arguments is shown
 * with them filled in. A tap on an item hands its string id to the callback; the callback closes
 * the menu when it wants to.
 */
public class DialogMenu extends DialogFragment {

    /**
     * Keys are prefixed with the class name so they cannot clash with other entries in the
     * arguments Bundle.
     */
    private static final String KEY_MENU_IDS = DialogMenu.class.getName() + ".KEY_MENU_IDS";
    private static final String KEY_MENU_ARGS = DialogMenu.class.getName() + ".KEY_MENU_ARGS";

    public interface MenuItemCallback {
        void onMenuItemClick(int menuId);
    }

    private MenuItemCallback mMenuItemCallback;

    public static DialogMenu newInstance(List<Integer> menuIds, Map<Integer, List<String>> menuArgs) {
        Bundle args = new Bundle();
        args.putIntegerArrayList(KEY_MENU_IDS, new ArrayList<>(menuIds));
        // Each list is copied into an ArrayList inside a HashMap so the whole value is
        // Serializable for the Bundle. A null menuArgs stores an empty map.
        HashMap<Integer, ArrayList<String>> copy = new HashMap<>();
        if (menuArgs != null) {
            for (Map.Entry<Integer, List<String>> entry : menuArgs.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
        args.putSerializable(KEY_MENU_ARGS, copy);
        DialogMenu dialogMenu = new DialogMenu();
        dialogMenu.setArguments(args);
        return dialogMenu;
    }

    public void setMenuItemCallback(MenuItemCallback callback) {
        mMenuItemCallback = callback;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ArrayList<Integer> menuIds = requireArguments().getIntegerArrayList(KEY_MENU_IDS);
        Serializable serializable = requireArguments().getSerializable(KEY_MENU_ARGS);
        // Falls back to an empty map when the stored value is not a Map, so every id is then shown
        // without format arguments.
        Map<Integer, ArrayList<String>> menuArgs = serializable instanceof Map
                ? (Map<Integer, ArrayList<String>>) serializable : new HashMap<>();
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int itemHeight = MeasUtils.dpToPx(52, requireContext());
        if (menuIds != null) {
            for (final int menuId : menuIds) {
                TextView item = new TextView(requireContext());
                ArrayList<String> formatArgs = menuArgs.get(menuId);
                // An id with no entry or an empty list uses getString(id). Otherwise the strings
                // fill the placeholders in order, so args ["3"] turn a "%1$s photos" resource into
                // "3 photos".
                item.setText(formatArgs == null || formatArgs.isEmpty()
                        ? getString(menuId) : getString(menuId, formatArgs.toArray()));
                item.setGravity(Gravity.CENTER);
                item.setTextSize(16);
                item.setOnClickListener(v -> {
                    if (mMenuItemCallback != null) {
                        mMenuItemCallback.onMenuItemClick(menuId);
                    }
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setView(list)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
