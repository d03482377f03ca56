/*
 * Three unrelated static helpers: parse a query string into a map, size a ListView so it shows all
 * its rows, and extract the text between square brackets.
 */
package com.ss.ebp.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public class CustomUtils {
    public static Map<String,String> paramStringToMap(String paramString){
        Map<String,String> map = new HashMap<String, String>();
        // Only input starting with '?' is parsed; anything else yields an empty map. Pairs that
        // don't split into exactly two parts are dropped, and later duplicates overwrite earlier
        // ones, so "?a=1&b=2=3&c&a=4" gives {a=4}.
        if (paramString.startsWith("?")){
            String params = paramString.substring(1);
            String[] paramArry = params.split("&");
            for (int i=0;i<paramArry.length;i++){
                String[] item = paramArry[i].split("=");
                if (item.length==2){
                    map.put(item[0],item[1]);
                }
            }
            return map;
        }else {
            return map;
        }
    }

    public static void setListViewHeightBasedOnChildren(ListView myListView) {
        // 获取ListView对应的Adapter
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < myListAdapter.getCount(); i++) {// myListAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view and measured without constraints, so
            // the sum is the rows' natural heights.
            View listItem = myListAdapter.getView(i, null, myListView);
            listItem.measure(0, 0);// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }
        // 获得ListView的layoutParams
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 =
        // 154.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        // params.height最后得到整个ListView完整显示需要的高度
        myListView.setLayoutParams(params);
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }

    public static String getSpecification(String content){
        String specification = "";
        // Uses only the first '[' and the first ']': "a[12]b" gives "12", while "x]y[z]" gives ""
        // because the first ']' comes before the '['.
        int start = content.indexOf("[");
        int end = content.indexOf("]");
        if (start>=0 && end>start){
            specification = content.substring(start+1,end);
        }
        return specification;
    }
}
