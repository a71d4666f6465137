/*
 * Lists Module entries with a name, a cycling icon and an add/added image whose visibility depends
 * on a mode string set from outside.
 */
package com.zaldaza.cloudclass_tea.adapter;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleSelectAdapter extends AdapterListeners<Module, BaseViewHolder> {
    /**
     * Must be set through setMode before the first bind; convert calls mode.equals, which throws
     * NullPointerException while mode is null.
     */
    private String mode;
    private int[] iconResIds = new int[]{
            R.drawable.ic_class_random1,
            R.drawable.ic_class_random2,
            R.drawable.ic_class_random3,
    };

    public ModuleSelectAdapter() {
        this(new ArrayList<>());
    }

    public ModuleSelectAdapter(List<Module> data) {
        super(R.layout.item_module_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Module item) {
        // Picks the icon by row position modulo 3, so rows 0, 1, 2, 3 get icons 1, 2, 3, 1, and
        // stores the choice on the model item itself.
        item.setIconResId(iconResIds[helper.getLayoutPosition() % 3]);
        helper.setText(R.id.textPlateName, item.getName())
                .addOnClickListener(R.id.imageAdd)
                .setImageResource(R.id.imageIcon, item.getIconResId())
                .setImageResource(R.id.imageAdd, item.isAdd() ? R.drawable.ic_module_added : R.drawable.ic_module_unadd);

        // Mode "0" hides the add button; every other value shows it.
        if(mode.equals("0")){
            helper.setVisible(R.id.imageAdd, false);
        } else {
            helper.setVisible(R.id.imageAdd, true);
        }

    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
