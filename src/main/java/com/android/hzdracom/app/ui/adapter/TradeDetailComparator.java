/*
 * Compares two TradeDetailInfo items by the sign of a.score minus b.score; for example, scores 30
 * and 50 give -20, so the item with 30 sorts first.
 */
package com.android.hzdracom.app.ui.adapter;

import com.android.hzdracom.app.pojo.TradeDetailInfo;

import java.util.Comparator;

// Orders trade items by ascending score
class TradeDetailComparator implements Comparator {
    final TradeDetailAdapter adapter;

    TradeDetailComparator(TradeDetailAdapter adapter) {
        this.adapter = adapter;
    }
    
    public int compareScore(TradeDetailInfo a, TradeDetailInfo b) {
        return a.score - b.score;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareScore((TradeDetailInfo)a,(TradeDetailInfo)b);
    }
}
