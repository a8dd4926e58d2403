package unnamed

/** A banner's place: the scene it is shown in and its ad code. */
class BannerAdParams(val scene: String, val codeId: String = "1012")
