package org.eldania.iconandkit

typealias AppColors = R.color
typealias AppStyleables = R.styleable
