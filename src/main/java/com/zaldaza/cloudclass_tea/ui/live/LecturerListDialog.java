/*
 * Shows a paged list of lecturers in a dialog sized to 70% of the screen height and reports the
 * chosen one to a single listener. The constructor builds the view and wires the item-tap and
 * load-more handling once. Each show() starts again from page 1, and load-more asks for the page
 * after the last one received. page only moves forward when a page actually arrives, so after a
 * failed request the same page is requested again.
 */
package com.zaldaza.cloudclass_tea.ui.live;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass_tea.adapter.LecturerDialogAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

/**
 * 选择授课老师
 * <p>
 * AlertDialog listing the lecturers from getLecturerList, 20 a page, the next page loading when
 * the list is scrolled to its end. Tapping a lecturer reports it through onSelect and closes the
 * dialog; the close icon closes it and calls onClose.
 */
public class LecturerListDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Used both as the page size sent to the server and as the threshold that marks the last page.
     */
    private static final int LIMIT = 20;

    private LecturerSelectListener listener;

    private TextView textTitle;
    private ImageView imageClose;
    private RecyclerView recycleView;
    private LecturerDialogAdapter adapter;
    /**
     * The last page that loaded successfully; it starts at 1 before any load.
     */
    private int page = 1;

    /**
     * Cancelable with no cancel listener, so a back press closes the dialog without onClose, which
     * only the close icon triggers.
     */
    public LecturerListDialog(Context context) {
        this(context, true, null);
    }

    public LecturerListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lecturer_list, null);
        textTitle = dialogView.findViewById(R.id.text_title);
        imageClose = dialogView.findViewById(R.id.image_close);
        recycleView = dialogView.findViewById(R.id.recycleView);
        textTitle.setText("选择授课老师");
        imageClose.setOnClickListener(this);

        adapter = new LecturerDialogAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners ada, View view, int position) {
                // A null item is ignored, with neither a callback nor a dismiss.
                LiveInfoVO lecturer = adapter.getItem(position);
                if (lecturer == null) {
                    return;
                }
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onSelect(lecturer);
                }
                dismiss();
            }
        });
        adapter.setOnLoadMoreListener(new AdapterListeners.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one received; with page 3 loaded, this requests
                // page 4.
                loadLecturers(page + 1);
            }
        }, recycleView);
        // The view must be set before show(), because AlertDialog builds its content on first
        // show.
        setView(dialogView);
    }

    public LecturerListDialog setOnDialogClick(LecturerSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Pages are counted from 1. A page shorter than the limit ends the paging.
     */
    private void loadLecturers(final int pageIndex) {
        TeacherApi.getInstance()
                .getLecturerList(LIMIT, pageIndex)
                .as(RxTransformers.<List<LiveInfoVO>>bindToLifecycle(getContext()))
                .subscribe(new LoadingObserver<List<LiveInfoVO>>(getContext()) {
                    @Override
                    public void onNext(List<LiveInfoVO> lecturers) {
                        // page is updated only here, on success, so after an error the next
                        // load-more asks for the same pageIndex again.
                        page = pageIndex;
                        // Page 1 replaces the whole list, which drops items left from an earlier
                        // show; later pages are appended.
                        if (pageIndex == 1) {
                            adapter.setNewData(lecturers);
                        } else {
                            adapter.addData(lecturers);
                        }
                        // With LIMIT 20, a page of 20 items keeps paging open and a page of 7 ends
                        // it; a full last page costs one more request that returns fewer items.
                        if (lecturers.size() < LIMIT) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's own error handling runs first, then the adapter is told
                        // the load failed.
                        super.onError(e);
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_close) {
            // Dismiss runs before onClose, so the listener sees the dialog already closed.
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The first page is loaded every time the dialog opens.
        loadLecturers(1);
        // Applied after super.show(), once the window is showing.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // For example, on a screen 1920 px tall the window height becomes 1344 px; the cast drops
        // any fraction.
        attributes.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
        getWindow().setAttributes(attributes);
    }

    /**
     * onSelect fires on an item tap, before the dialog closes; onClose fires only from the close
     * icon.
     */
    public interface LecturerSelectListener {
        void onSelect(LiveInfoVO vo);

        void onClose();
    }
}
