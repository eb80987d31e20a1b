/*
 * Filters branch names locally as the user types and shows the matches in the search list. The
 * data searched depends on AppSettings' timeoutSeconds and on which of the area and child lists is
 * visible: every child of every group, only the children of the selected group, or the group
 * names. Each hit is wrapped as a map under the "items" key for the adapter and the item listener,
 * and an input equal to a name selects it at once. Clearing the text restores the guide or hands
 * off to the activity's clear-button click.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norvevia.account.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvevia.adapter.SimpleListAdapter;
import norvevia.skin.MainActivity;

/**
 * 检测EditText内容改变事件
 */
final class DepartSearchWatcher implements TextWatcher {
    private DepartSelectActiv activity;

    DepartSearchWatcher(DepartSelectActiv activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * 当文字有改变时触发
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Non-empty input shows the guide, hides the old results and disables the area and child
        // lists while the results are built.
        if (charSequence.length() > 0) {
            //如果有大于0的字符输入的
            this.activity.guideLayout.setVisibility(View.VISIBLE);
            this.activity.searchList.setVisibility(View.GONE);

            // 禁用分组栏和子项栏的点击
            this.activity.setInputEnabled(false);
            // 本地搜索营业部(无需网络) 搜索营业部名称
            List<Map<String, Object>> listItemsData = new ArrayList<Map<String, Object>>();
            // The level setting is read fresh on every keystroke, so a change takes effect on the
            // next input.
            int departLevel = AppSettings.getInstance().timeoutSeconds;
            // 判断是否为二级营业部选择页面
            if (departLevel == 1) {
                // 若分组栏可见且子项栏不可见
                if (this.activity.areaLayout.getVisibility() == View.VISIBLE && this.activity.childList.getVisibility() == View.GONE) {
                    // Matching is a plain substring test, so typing A lists every name that
                    // contains A, in list order.
                    listItemsData.clear();
                    // 遍历子项
                    for (int i = 0; i < this.activity.childData.size(); i++) {
                        List<Map<String, Object>> child = (List) this.activity.childData.get(i);
                        for (int j = 0; j < child.size(); j++) {
                            String branchName = (String) child.get(j).get("child");
                            // 判断输入的字符串是否包含在营业部列表中
                            if (branchName.contains(String.valueOf(charSequence))) {
                                Map<String, Object> listItemData = new HashMap<String, Object>();
                                // 将搜索得到的营业部放入要显示的map中
                                listItemData.put("items", branchName);
                                listItemsData.add(listItemData);
                                // 比对搜索到的营业部名称是否与所搜索的营业部名称一致
                                if (String.valueOf(charSequence).equals(branchName)) {
                                    // 比对成功，直接进入营业部
                                    this.activity.selectChild(i, j);
                                    // 清除输入框
                                    this.activity.departNameInput.getText().clear();
                                    this.activity.guideLayout.setVisibility(View.GONE);
                                    this.activity.clearButton.setVisibility(View.GONE);
                                    this.activity.setInputEnabled(true);
                                    // 关闭键盘
                                    this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.departNameInput.getWindowToken(), 0);
                                    return;
                                }
                            }
                        }
                    }
                } else if (this.activity.areaLayout.getVisibility() == View.GONE && this.activity.childList.getVisibility() == View.VISIBLE) {
                    // 分组栏不可见，子项栏可见
                    listItemsData.clear();
                    // 遍历搜索所点击的分组的子项
                    List<Map<String, Object>> child = (List) this.activity.childItems.get(this.activity.selectedGroup);
                    for (int i = 0; i < child.size(); i++) {
                        String branchName = (String) child.get(i).get("items");
                        // 判断输入的字符串是否包含在营业部列表中
                        if (branchName.contains(String.valueOf(charSequence))) {
                            Map<String, Object> listItemData = new HashMap<String, Object>();
                            // 将搜索得到的营业部放入要显示的map中
                            listItemData.put("items", branchName);
                            listItemsData.add(listItemData);
                            // 比对搜索到的营业部名称是否与所搜索的营业部名称一致
                            if (branchName.equals(String.valueOf(charSequence))) {
                                // 比对成功，直接进入营业部
                                this.activity.selectItem(i);
                                this.activity.guideLayout.setVisibility(View.GONE);
                                this.activity.clearButton.setVisibility(View.GONE);
                                this.activity.setInputEnabled(true);
                                // 关闭键盘
                                this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.departNameInput.getWindowToken(), 0);
                                return;
                            }
                        }
                    }
                }
            } else {
                // Any other timeoutSeconds value searches the group names in groupData instead of
                // branch names.
                listItemsData.clear();
                // 遍历分组
                for (int i = 0; i < this.activity.groupData.size(); i++) {
                    String groupName = (String) ((Map) this.activity.groupData.get(i)).get("group");
                    // 判断输入的字符串是否包含在营业部列表中
                    if (groupName.contains(String.valueOf(charSequence))) {
                        Map<String, Object> listItemData = new HashMap<String, Object>();
                        // 将搜索得到的营业部放入要显示的map中
                        listItemData.put("items", groupName);
                        listItemsData.add(listItemData);
                        // 比对搜索到的营业部名称是否与所搜索的营业部名称一致
                        if (groupName.equals(String.valueOf(charSequence))) {
                            // 比对成功，直接进入营业部
                            this.activity.selectGroup(i);
                            this.activity.guideLayout.setVisibility(View.GONE);
                            this.activity.clearButton.setVisibility(View.GONE);
                            this.activity.setInputEnabled(true);
                            // 关闭键盘
                            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.departNameInput.getWindowToken(), 0);
                            return;
                        }
                    }
                }
            }

            this.activity.searchList.setVisibility(View.VISIBLE);
            // The layout and view ids are looked up by resource name at run time rather than
            // through R.
            SimpleListAdapter simpleAdapter = new SimpleListAdapter(this.activity, listItemsData, MainActivity.getResourceId("xct_lthj_select_child", "layout"), new int[]{MainActivity.getResourceId("xct_lthj_items", "id")});
            this.activity.searchList.setAdapter(simpleAdapter);
            // A new item listener is built on each change so it sees the same list the adapter
            // shows, keeping taps aligned with the filtered rows.
            this.activity.searchList.setOnItemClickListener(new DepartItemClickListener(this.activity, listItemsData));
        } else {
            // For empty input, when ready is set the guide and clear button are shown and the
            // lists stay disabled; otherwise the activity's click handler runs as if the clear
            // button had been pressed.
            if (this.activity.ready) {
                this.activity.guideLayout.setVisibility(View.VISIBLE);
                this.activity.clearButton.setVisibility(View.VISIBLE);
                this.activity.searchList.setVisibility(View.GONE);
                // 输入为空,禁用分组栏和子项栏的点击
                this.activity.setInputEnabled(false);
            } else {
                this.activity.onClick(this.activity.clearButton);
            }
        }
    }

    /**
     * 输入框内容改变后触发
     */
    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
