/*
 * Maps a birth-control type to the analytics property for the contraceptive method; a null type
 * maps to NoneMethod.
 */
package app.mapper

import com.nortanix.android.planned.analytics.AnalyticsProperty
import com.nortanix.android.planned.model.BcType

/**
 * The when covers every enum value plus null, so adding a BcType value will not compile until a
 * branch is added here.
 */
fun toContraceptiveMethod(type: BcType?): AnalyticsProperty {
  return when (type) {
    BcType.PILL -> AnalyticsProperty.FentaViaMethodProperty.PillMethod
    BcType.PATCH -> AnalyticsProperty.FentaViaMethodProperty.PatchMethod
    BcType.RING -> AnalyticsProperty.FentaViaMethodProperty.RingMethod
    BcType.SHOT -> AnalyticsProperty.FentaViaMethodProperty.ShotMethod
    BcType.IMPLANT -> AnalyticsProperty.FentaViaMethodProperty.ImplantMethod
    BcType.IUD -> AnalyticsProperty.FentaViaMethodProperty.IudMethod
    null -> AnalyticsProperty.FentaViaMethodProperty.NoneMethod
  }
}
