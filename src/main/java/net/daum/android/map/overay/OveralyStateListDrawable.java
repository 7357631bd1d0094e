package net.daum.android.map.overay;

import java.util.HashMap;

/**
 * 마커 이미지 리소스 정보 
 *
 */
public class OveralyStateListDrawable {

	/** 기본 이미지 */
	public static final int MAP_COMPONENT_VIEW_IMAGE_INDEX_DEFAULT = 0;
	
	/** 눌림 이미지 */
	public static final int MAP_COMPONENT_VIEW_IMAGE_INDEX_PRESSED = 1;
	
	/** 비활성 이미지 */
	public static final int MAP_COMPONENT_VIEW_IMAGE_INDEX_DISABLED = 2;
	
	/** 선택 이미지 */
	public static final int MAP_COMPONENT_VIEW_IMAGE_INDEX_SELECTED = 3;
	
	/** 이동 이미지 */
	public static final int MAP_COMPONENT_VIEW_IMAGE_INDEX_DRAGGING = 4;


	/** 마커 리소스 정보 */
	private HashMap imageList;
	
	/**
	 * STATE LIST 리소스 정보 
	 */
	public OveralyStateListDrawable()
	{
		// The raw map autoboxes int keys, so any int is accepted as a state, not just the five
		// constants.
		this.imageList = new HashMap();
	}
	
	/**
	 * 기본 이미지 설정  
	 * @param drawable 기본 이미지 정보 
	 */
	public void setDrawable(OveralyDrawable drawable)
	{
		// Same slot as setDrawable(MAP_COMPONENT_VIEW_IMAGE_INDEX_DEFAULT, ...), so whichever is
		// called last wins.
		imageList.put(MAP_COMPONENT_VIEW_IMAGE_INDEX_DEFAULT, drawable);
	}
	
	/**
	 * 설정된 타입에 해당하는 리소스 설정
	 * @param state 타입(MAP_COMPONENT_VIEW_IMAGE_INDEX_XXX)
	 * @param drawable 이미지 정보 
	 */
	public void setDrawable(int state, OveralyDrawable drawable)
	{
		imageList.put(state, drawable);
	}
	
	/**
	 * 기본 이미지 반환  
	 * @return 기본이미지 
	 */
	public OveralyDrawable getDrawable()
	{
		return (OveralyDrawable) imageList.get(MAP_COMPONENT_VIEW_IMAGE_INDEX_DEFAULT);
	}
	
	/**
	 * 설정된 타입에 해당하는 리소스 반환
	 * @param state 타입(MAP_COMPONENT_VIEW_IMAGE_INDEX_XXX)
	 */
	public OveralyDrawable getDrawable(int state)
	{
		// Returns null for a state never set. There is no fallback to the default image.
		return (OveralyDrawable) imageList.get(state);
	}
	
}
