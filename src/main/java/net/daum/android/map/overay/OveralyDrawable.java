package net.daum.android.map.overay;

import android.graphics.PointF;

public class OveralyDrawable {

	// 리소스 아이디
	private int imageResouceId;
	// 리소스의 포인터 비율
	private PointF anchor;
	
	/**
	 * 이미지 리소스 아이디 설정
	 * @param resouceId 설정할 이미지 리소스 아이디   
	 */
	public void setImageResource(int resouceId) {
		this.imageResouceId = resouceId;
	}
	
	/**
	 * 이미지 리소스 아이디 조회
	 * @return 이미지 리소스 아이디   
	 */
	public int getImageResource() {
		return this.imageResouceId;
	}
	
	/**
	 * 리소스 아이디를 이용하여 리소스경로 추출  
	 * @return 리소스 경로
	 */
	public String getDrawablePath() {
		// Gives "res:" followed by the decimal id. An unset id gives "res:0".
		return String.format("res:%d", imageResouceId);
	}
	
	/**
	 * 포인트의 비율 설정 
	 * @param point 비율값 
	 */
	public void setDrawableAnchor(PointF point) {
		// Keeps the caller's PointF itself. A later setDrawableAnchor(x, y) mutates that same
		// object, so the caller's point changes too.
		this.anchor = point;
	}
	
	/**
	 * 포인트의 비율 조회
	 * @return 포인트의 비율 
	 */
	public PointF getDrawableAnchor() {
		return this.anchor;
	}
	
	/**
	 * 포인트의 비율 설정(x, y)
	 * @param x x축 기준 비율 
	 * @param y y축 기준 비율
	 */
	public void setDrawableAnchor(float x, float y) {
		
		if (null == this.anchor) {
			this.anchor = new PointF(x,y);
		}
		else {
			this.anchor.set(x, y);
		}
	}
	
	/**
	 * X축 기준 비율 조회
	 * @return x축 기준 비율 
	 */
	public float getAnchorX() {
		// Without an anchor, both axes read as 0.
		return (null == this.anchor) ? 0f : this.anchor.x;
	}
	
	/**
	 * Y축 기준 비율 조회
	 * @return Y축 기준 비율 
	 */
	public float getAnchorY() {
		return (null == this.anchor) ? 0f : this.anchor.y;
	}

}
