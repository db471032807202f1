package com.galraria.oblato.features.reporting

/**
 * Priority constants.
 * 
 * ## Priority Levels
 * 
 * - **URGENT**: Critical issues that require immediate attention
 * - **HIGH**: Important issues that should be addressed soon
 * - **MEDIUM**: Standard issues for normal processing
 * - **LOW**: Minor issues that can be addressed when convenient
 */
object Priority {
    /**
     * Urgent priority for critical issues requiring immediate attention.
     */
    const val URGENT = "Urgent"
    
    /**
     * High priority for important issues that should be addressed soon.
     */
    const val HIGH = "High"
    
    /**
     * Medium priority for standard issues that need normal processing.
     */
    const val MEDIUM = "Medium"
    
    /**
     * Low priority for minor issues that can be addressed when convenient.
     */
    const val LOW = "Low"
    
    /**
     * Get all available priority options.
     * 
     * @return List of all available priority values
     */
    fun getAll(): List<String> = listOf(URGENT, HIGH, MEDIUM, LOW)
}
