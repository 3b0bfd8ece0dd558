/*
 * Pairs each post type with an integer code and resolves codes back to types.
 */
package com.privovio.community.variable.newpost

/**
 * 發文類型
 * */
enum class NewPostType {
    //一般文章
    NORMAL {
        override val value: Int
            get() = 1
    },

    //提問文
    ASK {
        override val value: Int
            get() = 2
    };

    abstract val value: Int

    companion object {
        /**
         * Scans every constant; an unknown code such as 3 yields NORMAL.
         */
        fun getType(value: Int): NewPostType {
            for (type in values()) {
                if (type.value == value) return type
            }
            return NORMAL//return default
        }
    }
}
