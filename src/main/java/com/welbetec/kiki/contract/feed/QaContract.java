/*
 * Pairs a LoadView that receives a list of QAbean with an action that loads it from string params.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.QAbean;
import com.welbetec.kiki.contract.LoadView;

import java.util.List;

public class QaContract {
    public interface QaView extends LoadView {
        void onQaList(List<QAbean> lists);
    }

    public interface QaActions {
        void loadQaList(String... params);
    }

}
