package net.daum.android.map.overay;

import android.text.TextUtils;

import net.daum.android.map.MapEngineManager;
import net.daum.android.map.coord.MapCoord;
import net.daum.mf.map.n.api.internal.NativeOverlay;
import net.daum.mf.map.task.MapTaskManager;

/**
 * Native calls are addressed by id. It stays 0 until OverlayManager's queued add task sets it.
 */
public class Overlay {

	NativeOverlay nativeOverlay = null;	
	
	private OveralyStateListDrawable stateListDrawable;

	/** 화면에 표시하고자하는 좌표 */
	private MapCoord coord;
	
	/** 외부에서 구분가능한 아이디 */
	private Object tag;
	
	/** 내부에서 구분가능한 아이디 */
	int id;
	
	/** draggable 여부 */
	private boolean isDraggable;
	
	/** infoWindow 표시되는 text */
	private String infoWindowText; 
	
	/** infoWindowDelegate */
	private InfoWindowDelegate infoWindowDelegate;
	
	/** overlay 이벤트 수신용 listener */
	private OverayEventListener eventListener;
	
	/**
	 * overlay 생성 
	 */
	public Overlay( ) {
		this.stateListDrawable = new OveralyStateListDrawable();
		// OverlayManager.addDynamicOverlay registers a separate new NativeOverlay for this
		// overlay, not this instance.
		this.nativeOverlay = new NativeOverlay(this);
	}
	
	/**
	 * overlay 화면 좌표 반환 
	 * @return	화면좌표 MapCoord
	 */
	public MapCoord getCoord() { return coord; }
	
	/**
	 * overlay 화면 좌표 설정 
	 * @param	coord 화면좌표 MapCoord
	 */
	public void setCoord(MapCoord coord) {
		// Only the Java field changes. Nothing is sent to the native side here.
		this.coord = coord;
	}
	
	/**
	 * overlay 화면 기본 이미지 설정 
	 * @param image OveralyDrawable 기본이미지정보 
	 * @return void
	 */
	public void setImage(OveralyDrawable image) { 
		// Image changes only update the state list. Nothing is sent to the native side here.
		stateListDrawable.setDrawable(image); 
	}
	
	/**
	 * overlay 화면 기본 이미지 설정 
	 * @param type stateListDrawable 설정타입 
	 * @param image OveralyDrawable 설정이미지정보 
	 * @return void
	 */
	public void setDrawable(int type, OveralyDrawable image) {
		stateListDrawable.setDrawable(type, image); 
	}
	
	/**
	 * overlay 화면 기본 이미지 설정 
	 * @param type stateListDrawable 설정타입 
	 * @return OveralyDrawable 설정이미지정보 
	 */
	public OveralyDrawable getDrawable(int type) {
		return stateListDrawable.getDrawable(type);
	}
	
	/**
	 * 화면에 overlay id 설정
	 * @param id overlay id
	 * @return void
	 */
	public void setId(int id) {
		// Only the Java field changes. The overlay is neither re-registered nor re-keyed in
		// OverlayManager.
		this.id = id;
	}
	
	/**
	 * 화면에 overlay id 반환  
	 * @return int overlay id
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * overlay 화면의 InfoWindow 설정값(text) 반환  
	 * @return String InfoWindow text 정보 
	 */
	public String getInfoWindowText() { 
		return this.infoWindowText; 
	}
	
	/**
	 * overlay 화면의 InfoWindow 설정값(text)  
	 * @param text 설정할 InfoWindow text 값
	 * @return void
	 */
	public void setInfoWindowText(final String text) {
		this.infoWindowText = text;
		
		// The native call runs later on the map task queue. It reads id when it runs, so an id set
		// by an earlier-queued add is used.
		Runnable runnable = new Runnable() {
    		public void run() {
    			nativeOverlay.setInfoWindowText(text, id);
    		}
		};
    	MapTaskManager.getInstance().queueTask(runnable, 
    		MapEngineManager.getInstance().getStopGlSwap());
	}

	/**
	 * overlay 화면 객체 이동 가능여부를 반환  
	 * @return boolean 이동가능여부 (이동 가능:true, 이동 불가능:false)
	 */	
	public boolean isDraggable() { 
		return this.isDraggable; 
	}
	
	/**
	 * overlay 객체의 이동 가능성 설정  
	 * @param draggable 컨트롤가능여부  
	 * @return void
	 */
	public void setDraggable(final boolean draggable) {
		// Like setInfoWindowText, the native call runs on the map task queue and reads id when it
		// runs. It is skipped when the value is unchanged.
		if (this.isDraggable != draggable) {
			this.isDraggable = draggable;
			Runnable runnable = new Runnable() {
				public void run() {
					nativeOverlay.setDraggable(draggable, id);
				}
			};
			MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
		}
	}
	
	/**
	 * overlay에 설정된 태그(tag) 반환  
	 * @return this.tag 태그객체 
	 */
	public Object getTag() {
		return this.tag;
	}
	
	/**
	 * overlay에 tag 설정  
	 * @param tag 설정할 tag 값 
	 * @return void
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	/**
	 * overlay에 infoWindowDelegate 반환 (InfoWindowDelegate)  
	 * @return infoWindowDelegate
	 */
	public InfoWindowDelegate getInfoWindowDelegate() {
		return this.infoWindowDelegate;
	}
	
	/**
	 * overlay에 infoWindowDelegate 설정 (InfoWindowDelegate)
	 * @param delegate 설정할 InfoWindowDelegate
	 * @return void
	 */
	public void setInfoWindowDelegate(InfoWindowDelegate delegate) {
		this.infoWindowDelegate = delegate;
	}
	
	/**
	 * overlay에 overayEventListener 반환 (OverayEventListener)  
	 * @return eventListener
	 */
	public OverayEventListener getOverayEventListener() {
		return this.eventListener;
	}
	
	/**
	 * overlay에 OverayEventListener 설정 (OverayEventListener)
	 * @param listener 설정할 OverayEventListener
	 * @return void
	 */
	public void setOverayEventListener(OverayEventListener listener) {
		this.eventListener = listener;
	}
	
	/**
	 * overlay show animation 시작 
	 * @param animated 애니메이션진행여부
	 * @param forcibly 이전 애니메이션 초기화 여부
	 * @return void
	 */
	public void showWithAnimation(final boolean animated, final boolean forcibly) {
		Runnable runnable = new Runnable() {
			public void run() {
				// id is read when the task runs, not when it is queued.
				nativeOverlay.showWithAnimation(id, animated, forcibly);
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
	/**
	 * overlay hide animation 시작
	 * @param animated 애니메이션진행여부 
	 * @param forcibly 이전 애니메이션 초기화 여부
	 * @return void
	 */
	public void hideWithAnimation(final boolean animated, final boolean forcibly) {
		Runnable runnable = new Runnable() {
			public void run() {
				nativeOverlay.hideWithAnimation(id, animated, forcibly);
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
	/**
	 * overlay의 infoWindow show animation 시작
	 * @param animated 애니메이션진행여부 
	 * @param forcibly 이전 애니메이션 초기화 여부
	 * @return void
	 */
	public void showInfoWindowWithAnimation(final boolean animated, final boolean forcibly) {
		// Nothing is queued when the text is null or empty. The hide method has no such check.
		if (!TextUtils.isEmpty(this.infoWindowText)) {
			Runnable runnable = new Runnable() {
				public void run() {
					nativeOverlay.showInfoWindowWithAnimation(id, animated, forcibly);
				}
			};
			MapTaskManager.getInstance().queueTask(runnable, 
					MapEngineManager.getInstance().getStopGlSwap());
		}
	}
	
	/**
	 * overlay의 infoWindow hide animation 시작 
	 * @param animated 애니메이션진행여부
	 * @param forcibly 이전 애니메이션 초기화 여부
	 * @return void
	 */
	public void hideInfoWindowWithAnimation(final boolean animated, final boolean forcibly) {
		Runnable runnable = new Runnable() {
			public void run() {
				nativeOverlay.hideInfoWindowWithAnimation(id, animated, forcibly);
			}
		};
		MapTaskManager.getInstance().queueTask(runnable, 
				MapEngineManager.getInstance().getStopGlSwap());
	}
	
}
