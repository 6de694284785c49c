package com.peltator.daka.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 自定义目标
 */
data class CustomTarget(
        @field:SerializedName("targetImg")
        val targetImg: String,
        @field:SerializedName("targetName")
        val targetName: String) : Serializable
