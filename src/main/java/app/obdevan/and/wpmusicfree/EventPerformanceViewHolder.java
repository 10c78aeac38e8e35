/*
 * Keeps every view of one event detail row so EventPerformancesAdapter can fill recycled rows
 * without repeated lookups. That covers the date, venue, address and lineup texts, two performance
 * boxes with their title and ambient image views, and three background views.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class EventPerformanceViewHolder {
  
  TextView performanceTitle1;
  TextView performanceTitle2;
  TextView dateView;
  TextView venueView;
  TextView lineupView;
  TextView addressView;
  View backgroundImage;
  View backgroundImage1;
  View ambient1;
  View ambient2;
  View box1;
  View box2;
  View backgroundImage2;
  final EventPerformancesAdapter adapter;

  private EventPerformanceViewHolder(EventPerformancesAdapter adapter) {
    this.adapter = adapter;
  }

  EventPerformanceViewHolder(EventPerformancesAdapter adapter, byte unused) {
    this(adapter);
  }

}
