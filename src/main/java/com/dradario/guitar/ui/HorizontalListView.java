/*
 * Lays out adapter items in one horizontal row, creating views only for the visible width and
 * recycling those that scroll off. Gestures and the Scroller move targetScrollX and request
 * layout. onLayout clamps it to [0, maxScrollX], removes offscreen children and fills the gaps at
 * both ends. It then shifts every child by the difference from currentScrollX and records the new
 * offset. While a fling runs, each layout posts another one, and data changes are flagged and
 * applied in the next layout.
 */
package com.dradario.guitar.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.dradario.guitar.GameManager;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	/**
	 * The offset applied by the last layout; targetScrollX is where the next layout should move,
	 * and their difference is the shift given to the children.
	 */
	protected int currentScrollX;
	protected Scroller scroller;
	protected int targetScrollX;

	/**
	 * When false, scroll gestures still move targetScrollX but wait for some other layout request.
	 */
	public boolean autoScroll = true;

	private GestureDetector gestureDetector;
	AdapterView.OnItemSelectedListener selectedListener;
	AdapterView.OnItemClickListener clickListener;
	AdapterView.OnItemLongClickListener longClickListener;
	/**
	 * The adapter index just left of the first child, -1 when there is none: child i shows
	 * position firstPosition + 1 + i, as the click handlers assume.
	 */
	int firstPosition = -1;
	/**
	 * The next adapter index fillRight loads, one past the last child.
	 */
	private int lastPosition = 0;
	/**
	 * Stays at MAX_VALUE, leaving scrolling unbounded to the right, until the last item has been
	 * added.
	 */
	private int maxScrollX = Integer.MAX_VALUE;
	private int leftEdge = 0;
	private Queue<View> recycler = new LinkedList<View>();

	boolean dataChanged = false;
	private GameManager scrollListener;
	/**
	 * The highest lastPosition ever reached; reset leaves it alone, so setSelection knows which
	 * positions were loaded at least once.
	 */
	private int maxLoaded = 0;

	public HorizontalListView(Context context) {
		super(context);
		reset();
	}

	public HorizontalListView(Context context, AttributeSet attrs, GameManager scrollListener) {
		super(context, attrs);
		this.scrollListener = scrollListener;
		reset();
	}

	/**
	 * Restores the scroll state and builds a new Scroller and GestureDetector, but keeps the
	 * children, the recycler and maxLoaded. The gestureListener field initializer has already run
	 * when the constructors call this.
	 */
	private synchronized void reset(){
		firstPosition = -1;
		lastPosition = 0;
		leftEdge = 0;
		currentScrollX = 0;
		targetScrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext(), new AccelerateInterpolator(1f));
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		longClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if(this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataObserver);
		rebuild();
	}

	final synchronized void rebuild(){
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		if(scroller.computeScrollOffset())
			scroller.forceFinished(true);

		View first = getChildAt(0);
		// Assumes every child is as wide as the first: width 120 and position 3 give 360; with no
		// children the target is 0.
		if(position > 0 && first != null)
			targetScrollX = first.getMeasuredWidth() * position;
		else
			targetScrollX = 0;
		final int maxCurrentScroll = currentScrollX - targetScrollX; 

		// Past the loaded items only the pending flag is set; targetScrollX stays set, so the next
		// layout scrolls there and clears the flag.
		if(maxLoaded< position){
			if(scrollListener != null){
				scrollListener.setSelectionPending(true);
			}
		} else{
			fillAround(maxCurrentScroll);
			positionChildren(maxCurrentScroll);
			currentScrollX = targetScrollX;
			requestLayout();
		}
	}

	private void addMeasuredChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();

		if (params == null) {
			params = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}

		// preventRequestLayout is true, so adding children during onLayout does not start another
		// layout; each child is measured at most this view's size.
		addViewInLayout(child, viewPos, params, true);

		child.measure(
				MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (adapter != null){

			// Rebuilds from position 0 but keeps the old offset as the target, so fillRight loads
			// items up to that offset plus the width and the list reopens where it was.
			if (dataChanged){
				int i = currentScrollX;
				reset();
				removeAllViewsInLayout();
				targetScrollX = i;
				dataChanged = false;
			}

			if(scroller.computeScrollOffset()){
				targetScrollX = scroller.getCurrX();
			}

			// Clamps to [0, maxScrollX] and stops any fling: with maxScrollX 500, a target of 530
			// becomes 500.
			if(targetScrollX <= 0){
				targetScrollX = 0;
				scroller.forceFinished(true);
			}
			if(targetScrollX >= maxScrollX){
				targetScrollX = maxScrollX;
				scroller.forceFinished(true);
			}

			final int maxCurrentScroll = currentScrollX - targetScrollX; 

			// Removal comes before filling so the views it frees can be reused in the same pass.
			removeOffscreenViews(maxCurrentScroll);
			fillAround(maxCurrentScroll);
			positionChildren(maxCurrentScroll);

			currentScrollX = targetScrollX;

			if(!scroller.isFinished()){
				post(scrollRunnable);
			}
			if(scrollListener != null){
				scrollListener.setSelectionPending(false);
			}
		}
	}

	private Runnable scrollRunnable = new Runnable(){
		@Override
		public void run() {
			requestLayout();
		}
	};

	private void fillAround(int scrollX){
		View child = getChildAt(getChildCount() - 1);
		int currentFillEdge = child != null ? child.getRight() : 0;
		fillRight(currentFillEdge, scrollX);

		child = getChildAt(0);
		fillLeft(child != null ? child.getLeft() : 0, scrollX);
	}

	private void fillRight(int currentFillEdge, int scrollX){
		// Children are added while the shifted right edge lies inside the width. Example: width
		// 480, no children, more than four items each 120 wide and no shift load positions 0 to 3,
		// ending at 480.
		while(currentFillEdge + scrollX < getWidth() && lastPosition < adapter.getCount()){
			View child = adapter.getView(lastPosition, recycler.poll(), this);
			addMeasuredChild(child, -1);
			currentFillEdge += child.getMeasuredWidth();

			// On reaching the last item, maxScrollX becomes the offset that puts its right edge at
			// the view's right edge: three 120-wide items in a 480 view give 360 - 480 = -120,
			// clamped to 0.
			if(lastPosition == adapter.getCount() - 1) maxScrollX = currentScrollX + currentFillEdge - getWidth();
			if(maxScrollX < 0) maxScrollX = 0;

			lastPosition++;
		}
		if(maxLoaded<lastPosition){
			maxLoaded = lastPosition;
		}
	}

	private void fillLeft(int currentFillEdge, int scrollX){
		while(currentFillEdge + scrollX > 0 && firstPosition >= 0){
			View child = adapter.getView(firstPosition, recycler.poll(), this);
			addMeasuredChild(child, 0);
			currentFillEdge -= child.getMeasuredWidth();

			firstPosition--;

			leftEdge -= child.getMeasuredWidth();
		}
	}

	private void removeOffscreenViews(int scrollX){
		View child = getChildAt(0);
		// Left-side removals advance leftEdge and firstPosition; the right-side ones below step
		// lastPosition back.
		while(child != null && child.getRight() + scrollX <= 0){
			leftEdge += child.getMeasuredWidth();
			recycler.offer(child);
			removeViewInLayout(child);
			firstPosition++;   
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while(child != null && child.getLeft() + scrollX >= getWidth()){
			recycler.offer(child);
			removeViewInLayout(child);
			lastPosition--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionChildren(int scrollX){
		int childCount = getChildCount();
		if(childCount > 0){
			leftEdge += scrollX;
			// Every child gets the first child's measured size at top 0, and the next child starts
			// after that width plus its own right padding.
			int childLeft = leftEdge;
			View child = getChildAt(0);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			for(int i = 0; i < childCount; i++){
				child = getChildAt(i);
				child.layout(childLeft, 0, childLeft + w, h);
				childLeft += w + child.getPaddingRight();
			}
		}
	}

	private int childIndexAt(int x){
		for(int i = 0; i < getChildCount(); i++){
			View child = getChildAt(i);
			if(x >= child.getLeft() && x < child.getRight()) return i;
		}
		return -1;
	}

	private DataSetObserver dataObserver = new DataSetObserver(){
		@Override
		public void onChanged(){
			// Only a flag is set, under the lock onLayout holds; the rebuild waits for the next
			// layout.
			synchronized(HorizontalListView.this){
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated(){
			reset();
			removeAllViewsInLayout();
			invalidate();
			requestLayout();
		}
	};

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener(){
		@Override
		public boolean onDown(MotionEvent e){
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public void onLongPress(MotionEvent e){
			int i = childIndexAt((int)e.getX());
			if(longClickListener != null && i >= 0)
				longClickListener.onItemLongClick(HorizontalListView.this, getChildAt(i), firstPosition + 1 + i, adapter.getItemId(firstPosition + 1 + i));
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
			// distanceX is positive when the finger moves left; the compound assignment truncates,
			// so 100 plus 7.6 gives 107.
			targetScrollX += distanceX;
			if(autoScroll) requestLayout();
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e){
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e){
			int i = childIndexAt((int)e.getX());
			if(clickListener != null && i >= 0)
				clickListener.onItemClick(HorizontalListView.this, getChildAt(i), firstPosition + 1 + i, adapter.getItemId(firstPosition + 1 + i));
			return true;
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		synchronized(this){
			// The velocity is negated because a leftward swipe has a negative velocityX but must
			// raise the scroll offset; the fling is bounded to [0, maxScrollX].
			scroller.fling(targetScrollX, 0, (int)-velocityX, 0, 0, maxScrollX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e){

		if (scroller.computeScrollOffset()){
			int x = scroller.getCurrX();
			scroller.setFinalX(x);
			scroller.forceFinished(true);
		}

		requestLayout();

		return true;
	}
}
