package unnamed

typealias StatsReporter = CashoutTracker
