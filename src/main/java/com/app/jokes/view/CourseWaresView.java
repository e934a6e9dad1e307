/*
 * Declares what a course-ware screen receives from its presenter: a CourseWaresB to show, a
 * further one to append, and a load-complete signal.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.jokes.protocol.model.CourseWaresB;

public interface CourseWaresView extends BaseView2{

    void showCourseWares(CourseWaresB p);

    void appendCourseWares(CourseWaresB p);

    void onLoadComplete();

}
