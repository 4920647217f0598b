/*
 * Both success and error carry the relationship type, so the implementer can tell which list each
 * reply belongs to.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ReleationShipListBean;

public interface RelationshipView {

	public void onRelationshipLoaded(int type,BaseBean<ReleationShipListBean> bean);
	public void onRelationshipError(int type);
}
