/*
 * Admin screen that turns list selections into item-opening requests. Each callback maps a
 * selected index to a code from one of the static tables, reads the free text typed in inputText,
 * and passes both to ItemHelper.instance.openItem. It then empties the input. setupList wires a
 * vertical RecyclerView to an AdminAdapter built with this activity. onCreate must store the list
 * binding before setupList or the base class reach for it.
 */
package com.cyrodor.baselibrary.mvp.view.admin;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helpers.ItemHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import res.ColorIds;
import res.StringRes;

import databinding.AdminGeneralBinding;

import adapters.AdminAdapter;

import lists.BaseListActivity;

import config.GameConfig;

import callbacks.AdminListCallbacks;

public final class AdminGeneralListView extends BaseListActivity implements AdminListCallbacks {

    public static final Companion companion = new Companion(null);

    /**
     * Edit codes picked by onEditSelected; its index must be 0 to 15, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] typeCodes = {55, 56, 57, 58, 59, 21, 22, 26, 27, 129, 30, 23, 130, 148, 135, 138};

    /**
     * Add codes for onAddSelected; with 38 entries, valid indexes run 0 to 37.
     */
    private static final int[] subjectCodes = {101, 133, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 134, 112,
            113, 136, 114, 115, 116, 143, 117, 144, 145, 137, 118, 119, 120, 121, 146, 122, 147, 123, 124, 125, 126,
            132, 127, 128};

    /**
     * Delete codes for onDeleteSelected; only indexes 0 to 3 are valid.
     */
    private static final int[] deleteCodes = {139, 140, 141, 142};

    /**
     * Sizes chosen by sizeIndex in onAddSelected and sent as text, so index 2 gives "25".
     */
    private static final int[] sizeValues = {10, 15, 25, 30, 40, 50};

    /**
     * Read as milliseconds, these run from 48 hours down to 30 minutes. The largest, 172,800,000,
     * still fits in an int, and onAddSelected sends the chosen one as a decimal string.
     */
    private static final int[] intervalMillis = {
            172_800_000,
            86_400_000,
            43_200_000,
            28_800_000,
            21_600_000,
            18_000_000,
            14_400_000,
            10_800_000,
            7_200_000,
            3_600_000,
            1_800_000
    };

    private AdminAdapter adapter;

    @Override
    public void setupList() {
        setListLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        getListBinding().recyclerView.setLayoutManager(getListLayoutManager());
        getListBinding().recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        getListBinding().recyclerView.setHasFixedSize(true);
        adapter = new AdminAdapter(this);
        getListBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDeleteSelected(int selectedDeleteIndex) {
        int delete = deleteCodes[selectedDeleteIndex];
        ItemHelper.instance.openItem(this, delete, null, null, null, null,
                getListBinding().inputText.getText().toString(), null, null);
        // Clearing the field after each request means the next action starts from empty text.
        getListBinding().inputText.setText("");
    }

    @Override
    public void onEditSelected(int selectedEditIndex) {
        int type = typeCodes[selectedEditIndex];
        String noTypeTypes = getListBinding().inputText.getText().toString();
        // The flag starts as the opposite of the game config switch, and six codes then force it
        // on. For example, type 27 gives true whatever the config says, while type 55 with the
        // config enabled gives false.
        boolean addInternetPermission = !GameConfig.companion.isEnabled();
        if (type == 135 ||
            type == 148 ||
            type == 27 ||
            type == 129 ||
            type == 22 ||
            type == 130
        ) {
            addInternetPermission = true;
        }
        ItemHelper itemHelper = ItemHelper.instance;
        // Unlike the add and delete paths, this call also passes the permission flag as an extra
        // argument.
        itemHelper.openItem(this, type, null, null, null, null, noTypeTypes, null, null, addInternetPermission);
        getListBinding().inputText.setText("");
    }

    @Override
    public void initViews() {
        super.initViews();

        setupToolbar(getString(StringRes.adminGeneralTitle), ColorIds.adminHeader);

    }

    @Override
    public void onAddSelected(int selectedAddIndex, int sizeIndex, int timeIndex) {
        // Example: indexes (0, 2, 10) send code 101 with size "25" and time "1800000".
        int add = subjectCodes[selectedAddIndex];
        String noTypedTypes = getListBinding().inputText.getText().toString();
        int size = sizeValues[sizeIndex];
        String sizeString = String.valueOf(size);
        int time = intervalMillis[timeIndex];
        String timeString = String.valueOf(time);
        ItemHelper.instance.openItem(this, add, null, null, null, null, noTypedTypes, sizeString,
                timeString);
        getListBinding().inputText.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is inflated, stored and shown before super.onCreate, so base-class setup
        // that calls getListBinding finds it already set.
        AdminGeneralBinding binding = AdminGeneralBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setListBinding(binding);
        setContentView(getListBinding().getRoot());
        setTag(AdminGeneralListView.class.getSimpleName());
        setupWindow();
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds no state. Its public constructor taking a marker only forwards to the private one,
     * which lets the static field build it with null.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }

}
