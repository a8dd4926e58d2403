package unnamed

typealias AdConfig = RemoteConfig
