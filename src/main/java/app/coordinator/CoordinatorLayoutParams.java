/*
 * Holds a coordinator child's layout settings on top of its size and margins: gravity, anchor,
 * layer index, inset edges, interaction blocking and an optional behavior. Only the attribute
 * constructor fills these from XML. It reads the styled attributes and turns a behavior class name
 * into a full name. It then loads and caches that class's constructor in the map held by
 * CoordinatorLayout.sConstructors, builds the behavior, recycles the attributes and tells the
 * behavior it is attached. The other constructors pass only to the parent, so every coordinator
 * field keeps its default, including when copying another CoordinatorLayoutParams.
 */
package app.coordinator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.attrs.AttrIds;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean blocksNestedScroll;
    public ViewBehavior behavior;
    public boolean blocksTouchEvents;
    public int offsetY;
    public int offsetX;
    public final Rect insetRect = new Rect();
    /**
     * -1 here and View.NO_ID on the next line are the same values the attribute constructor falls
     * back to when the attribute is absent.
     */
    public int layerIndex = -1;
    public int anchorId = View.NO_ID;
    public View anchorView;
    public View dependencyView;
    public boolean hasAnchor;
    public boolean hasBehavior = false;
    public int layoutGravity = 0;
    public int anchorGravity = 0;
    public int dodgeInsetEdges = 0;
    public int insetEdge = 0;

    public CoordinatorLayoutParams() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AttrIds.groupAttrIds);
        this.layoutGravity = typedArray.getInteger(0, 0);
        this.anchorId = typedArray.getResourceId(1, View.NO_ID);
        this.anchorGravity = typedArray.getInteger(2, 0);
        this.layerIndex = typedArray.getInteger(6, -1);
        this.dodgeInsetEdges = typedArray.getInt(5, 0);
        this.insetEdge = typedArray.getInt(4, 0);
        // hasBehavior only records that the attribute is present; an empty class name still leaves
        // behavior null.
        this.hasBehavior = typedArray.hasValue(3);
        if (this.hasBehavior) {
            String className = typedArray.getString(3);
            String packageName = CoordinatorLayout.WIDGET_PACKAGE_NAME;
            ViewBehavior viewBehavior = null;
            if (!TextUtils.isEmpty(className)) {
                String fullName;
                // A leading dot makes the name relative to the app package, so ".Foo" in package
                // a.b becomes a.b.Foo. Any other name containing a dot is taken as already full. A
                // bare name is prefixed with the widget package unless that package is empty.
                if (className.startsWith(".")) {
                    fullName = context.getPackageName() + className;
                } else if (className.indexOf('.') >= 0) {
                    fullName = className;
                } else {
                    String behaviorPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (TextUtils.isEmpty(behaviorPackage)) {
                        fullName = className;
                    } else {
                        fullName = behaviorPackage + '.' + className;
                    }
                }

                try {
                    Map<String, Constructor<ViewBehavior>> constructors =
                            (Map<String, Constructor<ViewBehavior>>) CoordinatorLayout.sConstructors.get();

                    if (constructors == null) {
                        constructors = new HashMap<>();
                        CoordinatorLayout.sConstructors.set(constructors);
                    }

                    // Constructors are cached by full name, so class loading and constructor
                    // lookup happen once per name for as long as the map is kept. Any failure in
                    // this block is rethrown unchecked with that name.
                    Constructor<ViewBehavior> constructor = constructors.get(fullName);
                    if (constructor == null) {
                        Class<ViewBehavior> clazz =
                            (Class<ViewBehavior>) context.getClassLoader().loadClass(fullName);

                        constructor = clazz.getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        constructors.put(fullName, constructor);
                    }

                    viewBehavior = constructor.newInstance(context, attributeSet);

                } catch (Exception e) {
                    throw new RuntimeException("Could not inflate Behavior subclass "
                            + fullName, e);
                }
            }

            this.behavior = viewBehavior;
        }

        typedArray.recycle();

        // Runs after recycle, so the behavior sees every field already read from XML.
        ViewBehavior behavior = this.behavior;
        if (behavior != null) {
            behavior.onAttachedToLayoutParams(this);
        }
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams coordinatorLayoutParams) {
        super(coordinatorLayoutParams);
    }

    /**
     * Type 0 asks about touch events and type 1 about nested scrolling; any other type is never
     * blocked.
     */
    public boolean isBlockingInteraction(int i) {
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            return this.blocksNestedScroll;
        }
        return this.blocksTouchEvents;
    }
}
