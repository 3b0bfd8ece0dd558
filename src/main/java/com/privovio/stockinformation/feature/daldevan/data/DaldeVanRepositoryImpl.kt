package com.privovio.stockinformation.feature.daldevan.data
