/*
 * An AspectJ around closure whose run ignores its args and unpacks a HomeRecycViewAdapter, a
 * ConfigDataBean and a join point from state, in that order, to call openTop_aroundBody8.
 */
package com.meldenix.amoffice.presenter.adapter;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfigDataClosure extends AroundClosure {
	public ConfigDataClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return HomeRecycViewAdapter.openTop_aroundBody8((HomeRecycViewAdapter) state[0], (ConfigDataBean) state[1],
				(JoinPoint) state[2]);
	}
}
