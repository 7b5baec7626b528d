#!/usr/bin/env python3
"""Stand-in for the app's backend at UrlUtil.ROOT, which can't be had here; for trying the app.

It answers what the app posts (form fields serverName, methodName and result, a JSON object of
strings) with {"result": [{"flg": "0000", "msg": ...}, ...]}, as the parsers in network/ read it,
from data.json beside it, read anew for each request so that an edit counts at once. A GET of the
version's DOWN_URL file serves that file from this folder.

Usage: python3 stubs/server.py [port]   (listens on 127.0.0.1, port 18766 by default)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


def load():
    with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        return json.load(f)


def ok(*parts):
    return [{'flg': '0000', 'msg': '成功'}] + list(parts)


def fail(msg):
    return [{'flg': '0001', 'msg': msg}]


def page(items, params):
    num, size = int(params.get('pageNum', 1)), int(params.get('pageCount', 20))
    return items[(num - 1) * size:num * size]


def answer(service, method, params, host):
    data = load()
    if service == 'HighWayService' and method == 'client_getTraffic':
        return ok(page(data['events'], params))
    if service == 'HighWayService' and method == 'client_getTrafficByType':
        events = [e for e in data['events'] if e['eventname'] == params.get('type')]
        size = int(params.get('pageCount', 20))
        return ok({'totalPages': (len(events) + size - 1) // size}, page(events, params))
    if service == 'HighWayService' and method == 'client_queryVersion':
        version = dict(data['version'], DOWN_URL='http://%s/%s' % (host, data['version']['DOWN_URL']))
        return ok(version)
    if service == 'newWeatherService' and method == 'clientGetTodayWeather':
        weather = data['weather'].get(params.get('cityName'))
        return ok(weather) if weather else fail('没有%s的天气' % params.get('cityName'))
    return fail('未知的服务 %s/%s' % (service, method))


class Handler(BaseHTTPRequestHandler):

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers['Content-Length'])).decode('utf-8'))
        field = lambda name: form.get(name, [''])[0]
        result = answer(field('serverName'), field('methodName'), json.loads(field('result') or '{}'),
                        self.headers['Host'])
        self.reply(json.dumps({'result': result}, ensure_ascii=False).encode('utf-8'),
                   'application/json; charset=utf-8')

    def do_GET(self):
        name = load()['version']['DOWN_URL']
        if self.path.lstrip('/') != name:
            return self.send_error(404)
        with open(os.path.join(HERE, name), 'rb') as f:
            self.reply(f.read(), 'application/vnd.android.package-archive')

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18766
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
