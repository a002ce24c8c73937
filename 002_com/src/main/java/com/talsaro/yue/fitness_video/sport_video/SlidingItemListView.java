/*
 * A ListView whose rows can be dragged left to reveal an action area of rightViewWidth pixels on
 * their right. onInterceptTouchEvent records the press point and the touched row, keeping the row
 * touched before it in prevItemView. onTouchEvent then uses resolveDirection to lock each gesture
 * to horizontal or vertical. A horizontal drag scrolls the row's content with the finger, and on
 * release the row either snaps fully open or returns to zero. rightViewOpen tracks a single open
 * row, so a new swipe first closes the row left open before.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talsaro.yue.fitness_video.AppResources;

/** 
* @Description: 可滑动的item列表
*/
public class SlidingItemListView extends ListView {
   private float downX;
   private float downY;
   /**
    * Boxed so that null can mean the direction of the current gesture is not decided yet; every
    * press resets it.
    */
   private Boolean swipeHorizontal; //记录用户滑动的方向是否为横向
   private int rightViewWidth; //预留给操作按钮布局的宽度
   private boolean rightViewOpen; //记录选中的item是否是向左滑动出来按钮的状态
   private View prevItemView; //记录上一次选中的item的引用
   private View itemView; //记录当前选中的item
   
   public SlidingItemListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray array = context.obtainStyledAttributes(attrs,
            AppResources.styleable.slidingitemlistview);
      // The width is read in pixels from the right_width attribute and falls back to 200 px when
      // the layout does not set it.
      rightViewWidth = (int) array.getDimension(
            AppResources.styleable.slidingitemlistview_right_width, 200);
      array.recycle();
   }
   
   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      float x = ev.getX();
      float y = ev.getY();
      
      switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
            swipeHorizontal = null;
            downX = x;
            downY = y;
            
            //获取选中的item index
            int itemIndex = pointToPosition((int) downX, (int) downY);
            if (itemIndex == (getChildCount() + 1)) {
               return false;
            }
            //当点击未显示在屏幕上的item index返回-1
            if (itemIndex >= 0) {
               // pointToPosition gives an adapter position, while getChildAt takes an index among
               // visible children, so the first visible position is subtracted; for example,
               // position 12 with first visible 10 is child 2.
               View currentItemView = getChildAt(itemIndex
                     - getFirstVisiblePosition());
               prevItemView = itemView;
               itemView = currentItemView;
            }
            break;
         
         case MotionEvent.ACTION_UP:
            // A release while a row is open closes it before ListView gets the event.
            if (rightViewOpen) {
               closeRightView(itemView);
            }
            break;
         default:
            break;
      }
      return super.onInterceptTouchEvent(ev);
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      float x = ev.getX();
      float y = ev.getY();
      
      switch (ev.getAction()) {
         case MotionEvent.ACTION_MOVE:
            float dx = x - downX;
            float dy = y - downY;

            // While the direction is undecided and this move is too short or too diagonal, nothing
            // happens here and ListView gets the event; once the direction is saved, this check is
            // skipped.
            if (swipeHorizontal == null && !resolveDirection(dx, dy)) {
            } else {
               //执行item向左滑动显示操作按钮的动作
               if (swipeHorizontal) {
                  //如果操作按钮已经显示并且是视图不是上一次显示的则先把上一次显示的按钮隐藏
                  if (rightViewOpen && prevItemView != itemView)
                     closeRightView(prevItemView);
                  // The row follows only leftward drags shorter than the action width: with width
                  // 200 and dx -80 the content scrolls to x 80, and a drag past -200 leaves the
                  // last offset in place.
                  if (dx < 0 && dx > -rightViewWidth && itemView != null) {
                     itemView.scrollTo((int) -dx, 0);
                  }
               } else { //其它方向的偏移时，关闭已经打开的按钮
                  if (rightViewOpen) closeRightView(prevItemView);
               }
            }
            break;
         case MotionEvent.ACTION_UP:
            //如果右侧操作按钮已经打开，关闭
            if (rightViewOpen) closeRightView(prevItemView);
            float _dx = downX - x;
            if (swipeHorizontal != null) {
               if (swipeHorizontal) {
                  // Half the width, by integer division, is the snap threshold: with 200 px, a
                  // leftward drag of more than 100 px opens the row fully and anything shorter
                  // springs back.
                  if (_dx > (rightViewWidth / 2) && itemView != null) {
                     openRightView(itemView);
                  } else {
                     closeRightView(itemView);
                  }
                  // Returning true keeps a horizontal release from reaching ListView's own up
                  // handling.
                  return true;
               }
            }
            break;
         default:
            break;
      }
      return super.onTouchEvent(ev);
   }
   
   /**
    * 打开操作按钮显示区域
    */
   private void openRightView(View view) {
      view.scrollTo(rightViewWidth, 0);
      rightViewOpen = true;
   }
   
   
   /** 
   * @Description: 关闭操作按钮显示区域
   */
   private void closeRightView(View view) {
      // Null is accepted when no row has been touched yet; the open flag is cleared either way.
      if (view != null) view.scrollTo(0, 0);
      rightViewOpen = false;
   }

   /**
    * 判断滑动方向，横向滑动返回 true，纵向滑动返回 false
    */
   private boolean resolveDirection(float dx, float dy) {
      //设置最小距离变化，避免不必要的resolve
      if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
         // A direction is chosen only after more than 30 px of travel that is at least twice the
         // travel on the other axis: dx 40 with dy 15 is horizontal, while dx 40 with dy 25
         // decides nothing and returns false, so the next move tries again.
         swipeHorizontal = true;
         return true;
      } else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
         swipeHorizontal = false;
         return true;
      }
      return false;
   }

   /**
    * @return 操作按钮布局宽度
    */
   public int getRightViewWidth() {
      return rightViewWidth;
   }

   /**
    * @param rightViewWidth 操作按钮布局宽度
    */
   public void setRightViewWidth(int rightViewWidth) {
      this.rightViewWidth = rightViewWidth;
   }
 
}
