/*
 * Screen contract that is told which course ware to show and when one has been saved.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.jokes.protocol.model.CourseWaresB;

public interface RecorderView extends BaseView2 {
    void showCourseWare(CourseWaresB courseWares);

    void onSaved(CourseWaresB courseWares);
}
