/*
 * Immutable value holder for a list item: an icon id, title, content and button texts, and the
 * Context it was built with. Equality, hash code and toString cover all five fields, so two items
 * with identical texts but different Contexts are unequal.
 */
package app.ui.item;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ItemData {
    public final String button;
    public final String content;
    public final Context context;
    public final int icon;
    public final String title;

    /**
     * Every reference argument is checked for null at construction, which lets hashCode call
     * hashCode on each field directly.
     */
    public ItemData(int icon, String title, String content, String button, Context mContext) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(button, "button");
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.button = button;
        this.context = mContext;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemData)) {
            return false;
        }
        ItemData itemData = (ItemData) obj;
        if (this.icon != itemData.icon) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, itemData.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, itemData.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.button, itemData.button)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.context, itemData.context)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as h = h*31 + next in the order icon, title, content, button,
        // context, with int overflow wrapping. For example, icon 2 with every other hash 0 gives
        // 62, then 1922, then 59582, then 1847042.
        return this.context.hashCode() + ((this.button.hashCode() + ((this.content.hashCode() + ((this.title.hashCode() + (this.icon * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ItemData(icon=");
        builder.append(this.icon);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", button=");
        builder.append(this.button);
        builder.append(", mContext=");
        builder.append(this.context);
        builder.append(')');
        return builder.toString();
    }
}
