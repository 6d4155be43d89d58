/*
 * Time spans for statistics, from one session up to all time.
 */
package app.model

enum class StatsPeriod { SESSION, DAY, WEEK, MONTH, ALL }
