/*
 * Screen callbacks for marriage search: the option lists to show, and the filter dialog with its
 * parameters and two extra strings. Unlike the other views here, it declares no error callback.
 */
package com.obdario.marriage.view;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public interface MarriageSearchView extends MsBaseView<MarriageView> {

	/**
	 * 没有筛选条件及筛选选项显示
	 * @param teamList
	 * @param option_value
	 */
	public void showSearchOptions(List<String> teamList,List<List<String>> option_value);
	
	/**
	 * 弹出婚恋筛选列表
	 * @param dialogButton
	 */
	public void showSearchDialog(DialogButton dialogButton,List<SearchParameterEntity> searchKells,String matchmakerStr,String activityStr);
}
