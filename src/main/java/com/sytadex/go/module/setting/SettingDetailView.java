/*
 * View that draws a title and a version line from string resources, both right-aligned to 90% of
 * its width. onMeasure fixes its size at the screen width minus DisplayUtils.margin by
 * DisplayUtils.iconSize. onLayout recomputes the text positions only when that size changes, and
 * dispatchDraw paints the text at the stored positions with one shared Paint.
 */
package com.sytadex.go.module.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sytadex.go.util.DisplayUtils;
import com.sytadex.go.touchhelperex.theme.greenlight.R;

public class SettingDetailView extends ViewGroup{
	private static final float TITLE_TEXT_SIZE = DisplayUtils.dip2px(16);
	private static final float VERSION_TEXT_SIZE = DisplayUtils.dip2px(12);

	private Paint paint;
	
	private String title;
	private String versionText;
	
	private int width;
	private int height;
	
	/**
	 * layoutText fills these baseline positions. They stay 0 until the first layout, so a draw
	 * before that puts the text at the origin.
	 */
	private float titleX;
	private float titleY;
	
	private float versionX;
	private float versionY;
	

	public SettingDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SettingDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SettingDetailView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化变量
	 */
	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		title = getResources().getString(R.string.setting_detail_title);
		versionText = getResources().getString(R.string.setting_detail_version);
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		 final int width = r - l;
	     final int height = b - t;
	        
	     if ( this.width != width || this.height != height ) {
	     	this.width = width;
	     	this.height = height;
	     	
	     	// The positions depend on the size, so they are recomputed and the view redrawn only
	     	// when the width or height differs from the last layout.
	     	layoutText();
	     	
	     	invalidate();
	     }
	}

	/**
	 * 计算指定文字的位置
	 */
	private void layoutText() {
		//计算标题
		if (title != null && !title.equals("")) {
			// The size set here must match the size drawText uses, or the measured width and the
			// right alignment would not agree.
			paint.setTextSize(TITLE_TEXT_SIZE);
			float titleWidth = paint.measureText(title);
			// The right edge is at 90% of the width. For example, width 400 and title width 100
			// give titleX 360 - 100 = 260, with the baseline at 40% of the height.
			titleX = width*0.90f - titleWidth;
			titleY = height*0.4f;
		} 
		//计算版本
		if (versionText != null && !versionText.equals("")) {
			paint.setTextSize(VERSION_TEXT_SIZE);
			float versionWidth = paint.measureText(versionText);
			versionX = width*0.90f - versionWidth;
			versionY = height*0.62f;
		} 
	}
	
	
	
	// 宽度为屏幕宽度减去边距，高度为图标大小
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes this fixed size.
		setMeasuredDimension(DisplayUtils.screenWidth - DisplayUtils.margin, DisplayUtils.iconSize);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		drawText(canvas);
	}
	
	/**
	 * 画标题和版本号
	 */
	private void drawText(Canvas canvas) {
		//绘制标题
		if (title != null) {
			//先备份修改前text的参数
			float textSize = paint.getTextSize();
			
			// Backs up the size and color and restores them after drawing, so the paint returns to
			// the state layoutText left it in.
			if (textSize != TITLE_TEXT_SIZE) {
				paint.setTextSize(TITLE_TEXT_SIZE);
			}
			int fontColor = paint.getColor();
			if (fontColor != 0xff25d608) {
				paint.setColor(0xff25d608);
			}
			
			//绘制文字
			canvas.drawText(title, titleX, titleY, paint);
			
			//把修改后text的参数设回备份的参数
			if (fontColor != 0xff25d608) {
				paint.setColor(fontColor);
			}
			
			if (textSize != TITLE_TEXT_SIZE) {
				paint.setTextSize(textSize);
			}
		}
		
		//绘制版本号
		if(versionText != null){
			//先备份修改前text的参数参数
			float textSize = paint.getTextSize();
			if (textSize != VERSION_TEXT_SIZE) {
				paint.setTextSize(VERSION_TEXT_SIZE);
			}
			int fontColor = paint.getColor();
			if (fontColor != 0xff25d608) {
				paint.setColor(0xff25d608);
			}
			
			//绘制文字
			canvas.drawText(versionText, versionX, versionY, paint);
				
			//把修改后text的参数设回备份的参数	
			if (fontColor != 0xff25d608) {
				paint.setColor(fontColor);
			}
				
			if (textSize != VERSION_TEXT_SIZE) {
				paint.setTextSize(textSize);
			}
		} 
	}
	
	

}
