package com.meldenix.amoffice.presenter.adapter;

import android.view.View;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectSingleFileClosure extends AroundClosure {
	public SelectSingleFileClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// State order is adapter, file, boxed position, check box view, join point, as built in
		// selectSingleFile.
		Object[] state = this.state;
		return FileSelectAdapter.selectSingleFile_aroundBody0((FileSelectAdapter) state[0], (FileInfoBean) state[1],
				Conversions.intValue(state[2]), (View) state[3], (JoinPoint) state[4]);
	}
}
